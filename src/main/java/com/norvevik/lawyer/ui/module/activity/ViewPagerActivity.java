/*
 * Shows a swipeable full-screen gallery of images and lets the user save the current one to the
 * device photo gallery. initViews reads the image list, the start index and the local flag from
 * the intent; initData and initListeners read those fields, so initViews must run first. initData
 * installs SamplePagerAdapter, which loads each page's image with Glide, and the toolbar title
 * follows the page as "n/total". The right toolbar button inserts the current image into
 * MediaStore, either directly from an existing file or after a Glide download on a worker thread.
 */
package com.norvevik.lawyer.ui.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity;
import com.norvevik.lawyer.ui.widget.HackyViewPager;
import com.norvevik.lawyer.util.Constants;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

/**
 * 名称：ViewPagerActivity
 * 描述：放大图片实现，包括本地图片和网络下载的图片，网络下载的图片存本地
 */
public class ViewPagerActivity extends BaseToolbarActivity {
    @BindView(R.id.viewPager)
    HackyViewPager mViewPager;
    /**
     * Local file paths or remote URLs from the PHOTO_ARRAYLIST_DATA extra, or null when that extra
     * is absent; pager positions index into it directly.
     */
    private ArrayList<String> listPicName;
    /**
     * Index of the first page to show, from the Constants.PHOTO_CURRENT_DATA extra; defaults to 0.
     */
    private int currentItem;
    /**
     * From PHOTO_IS_LOCAL_DATA, default false; decides whether the save button treats an entry as
     * a file path or as a URL.
     */
    private boolean isLocal;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_pager;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        listPicName = intent.getStringArrayListExtra(Constants.PHOTO_ARRAYLIST_DATA);
        currentItem = intent.getIntExtra(Constants.PHOTO_CURRENT_DATA, 0);
        isLocal = intent.getBooleanExtra(Constants.PHOTO_IS_LOCAL_DATA, false);
    }

    @Override
    protected void initData() {
        // A missing or empty list only shows a toast and leaves the pager without an adapter.
        if (listPicName == null || listPicName.size() <= 0) {
            showToast("文件列表路径列表为空");
        } else {
            mViewPager.setAdapter(new SamplePagerAdapter());
            mViewPager.setCurrentItem(currentItem);
            setToolbarTitle(currentItem+1 + "/" + listPicName.size());
        }
    }

    @Override
    protected void initListeners() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is the zero-based page index, so page 0 of 4 shows "1/4".
                setToolbarTitle(position+1 + "/" + listPicName.size());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        setToolbarRightTitleOnClickListener(null, R.drawable.ic_check_white_24dp, () -> {
            if (listPicName == null || listPicName.size() == 0) {
                return;
            }
            // The pager's current page index is also the index of its entry in listPicName.
            String oldUrl = listPicName.get(mViewPager.getCurrentItem());
            if (oldUrl == null) {
                showToast("图片保存失败！");
                return;
            }
            // pos is -1 when there is no '/', so substring(pos + 1) keeps the whole string; for
            // "a/b/pic.jpg" it gives "pic.jpg".
            int pos = oldUrl.lastIndexOf('/');
            String sourcePath;
            // A remote entry is looked up as a relative file named after its last URL segment and
            // is downloaded only when no such file exists; a local entry is checked at its full
            // path.
            if (!isLocal) {
                sourcePath = oldUrl.substring(pos + 1);
            } else {
                sourcePath = oldUrl;
            }
            try {
                if (!TextUtils.isEmpty(sourcePath)) {
                    File sourceFile = new File(sourcePath);
                    if (sourceFile.exists()) {
                        // The last segment also becomes the gallery title, for local paths too.
                        String fileName = oldUrl.substring(pos + 1);
                        MediaStore.Images.Media.insertImage(getContentResolver(), sourceFile.getAbsolutePath(), fileName, null);
                        showToast("图片已保存到相册");
                    } else {
                        // Glide's get() blocks until the download ends, so it runs on a worker
                        // thread, which reports the outcome when the download and insert end.
                        new Thread(() -> {
                            File file = null;
                            // Starts as the failure message and is replaced only after the insert
                            // succeeds, so an interrupted or failed download, a null file or a
                            // missing file all end in the failure toast.
                            String result = "图片保存失败！";
                            try {
                                // SIZE_ORIGINAL asks for the unscaled image, and get() returns the
                                // file Glide stored it in.
                                file = Glide.with(this)
                                        .load(oldUrl)
                                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)  //宽高可以根据自己的需求来指定
                                        .get();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            }
                            if (file != null) {
                                try {
                                    MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), sourcePath, null);
                                    result = "图片已保存到相册";
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                            // result is reassigned above, so the lambda needs this copy, which is
                            // never reassigned.
                            String message = result;
                            // Toasts have to be shown from the UI thread, not from this worker.
                            runOnUiThread(() -> showToast(message));
                        }).start();
                    }
                } else {
                    showToast("找不到要保存的图片");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        });
    }

    class SamplePagerAdapter extends PagerAdapter {

        public SamplePagerAdapter() {
        }

        @Override
        public int getCount() {
            // Returns 0 for a missing list, so the pager then shows no pages.
            return listPicName == null ? 0 : listPicName.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent; the page is attached to the container further down.
            View imageLayout = View.inflate(ViewPagerActivity.this,
                    R.layout.adapter_item_pager_image, null);
            final ProgressBar pbLoading = (ProgressBar) imageLayout.findViewById(R.id.progressbar);
            final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            // A null entry gives a page with no image request.
            if (listPicName.get(position) != null) {
                // The spinner stays visible until Glide delivers the image; a failed load shows
                // icon_avatar_user, and DiskCacheStrategy.ALL caches both the source and the
                // resized result.
                pbLoading.setVisibility(View.VISIBLE);
                //加载原图
                Glide.with(ViewPagerActivity.this)
                        .load(listPicName.get(position))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.mipmap.icon_avatar_user)
                        .into(new GlideDrawableImageViewTarget(imageView) {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                // Only a successful load hides the spinner; super then puts the
                                // drawable into imageView.
                                pbLoading.setVisibility(View.GONE);
                                super.onResourceReady(resource, animation);
                            }
                        });
            }
            // The returned view is the page key that isViewFromObject compares and destroyItem
            // removes.
            container.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
