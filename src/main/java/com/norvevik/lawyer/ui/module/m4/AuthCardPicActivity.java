/*
 * Lets the user pick a lawyer photo and a practice certificate image, each through the system
 * picker, then uploads both together. A request code tells onActivityResult which slot the
 * returned image fills. Each image is copied into the cache under its own file name and previewed
 * before the File is kept in pic or cardPic. The confirm button uploads only when both are set.
 * The upload subscription is held in compositeSubscription until it completes or the activity is
 * destroyed, and success moves on to InfomationRegiestActivity.
 */
package com.norvevik.lawyer.ui.module.m4;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.data.entity.base.HttpResult;
import com.norvevik.lawyer.data.entity.base.UploadFile;
import com.norvevik.lawyer.data.exception.DefaultErrorBundle;
import com.norvevik.lawyer.data.exception.ErrorBundle;
import com.norvevik.lawyer.data.exception.ErrorMessageFactory;
import com.norvevik.lawyer.interactor.DefaultSubscriber;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity;
import com.norvevik.lawyer.ui.module.activity.InfomationRegiestActivity;
import com.norvevik.lawyer.util.Utils;

import java.io.File;
import java.io.IOException;

import rx.subscriptions.CompositeSubscription;

/**
 * 实名认证的第二步：选择律师照片和执业证照片，一起上传后进入执业信息填写。
 */
public class AuthCardPicActivity extends BaseToolbarActivity {
    /**
     * The two request codes must differ, because onActivityResult uses them to decide which image
     * slot a result fills.
     */
    private static final int REQUEST_CODE_PIC = 1;
    private static final int REQUEST_CODE_CARD_PIC = 2;

    private ImageView ivPic;
    private ImageView ivCardPic;
    private Button btnConfirm;

    /**
     * Stays null until a picked image has been copied; the confirm handler refuses to upload while
     * either file is null.
     */
    private File pic;
    private File cardPic;
    private CompositeSubscription compositeSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_card_pic;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ivPic = (ImageView) findViewById(R.id.ivPic);
        ivCardPic = (ImageView) findViewById(R.id.ivCardPic);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnConfirm.setText(getString(R.string.next_step));
        setToolbarTitle(getString(R.string.auth_card_pic_title));
        // The confirm handler adds the upload to this container, and onDestroy unsubscribes it.
        compositeSubscription = new CompositeSubscription();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        ivPic.setOnClickListener(v -> pickImage(this, REQUEST_CODE_PIC));
        ivCardPic.setOnClickListener(v -> pickImage(this, REQUEST_CODE_CARD_PIC));
        btnConfirm.setOnClickListener(v -> {
            if (pic == null || cardPic == null) {
                showToast(getString(R.string.auth_card_pic_not_chosen));
                return;
            }
            // The dialog is closed in onNext on success, or in showErrorMessage on error.
            showLoadingDialog(getString(R.string.uploading_$_));
            compositeSubscription.add(getApiComponent().dataStore().postAuthImg(pic, cardPic)
                    .subscribe(new PostAuthImgSubscriber()));
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
            // Once this is set to null, a late onCompleted skips the remove call.
            compositeSubscription = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or an empty result returns here and leaves any earlier choice as it
        // was.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            if (requestCode == REQUEST_CODE_PIC) {
                // If copyToCache throws, the assignment never happens, so the field keeps its
                // previous image and only the toast below appears.
                pic = Utils.copyToCache(this, data.getData(), "pic.png");
                showImage(pic, ivPic);
            } else if (requestCode == REQUEST_CODE_CARD_PIC) {
                cardPic = Utils.copyToCache(this, data.getData(), "cardPic.png");
                showImage(cardPic, ivCardPic);
            }
        } catch (IOException e) {
            showToast(getString(R.string.image_read_failed));
        }
    }

    /**
     * 打开系统的图片选择，选中的图片在 onActivityResult 里以 Uri 返回。
     */
    static void pickImage(Activity activity, int requestCode) {
        // This helper is static so UploadBankCardActivity can reuse it with its own request code.
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode);
    }

    /**
     * 显示复制好的图片。
     */
    static void showImage(File file, ImageView imageView) {
        // BitmapFactory.decodeFile returns null for a file it cannot decode, which leaves the
        // ImageView with no image.
        imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
    }

    /**
     * Closes the loading dialog first so the error toast is not hidden behind it.
     */
    private void showErrorMessage(ErrorBundle errorBundle) {
        dismissLoadingDialog();
        showToast(ErrorMessageFactory.create(this, errorBundle.getException()));
    }

    /**
     * onNext handles success by closing the dialog, opening the next step and finishing this
     * screen; onCompleted only drops the subscription from the container.
     */
    private final class PostAuthImgSubscriber extends DefaultSubscriber<HttpResult<UploadFile>> {
        @Override
        public void onCompleted() {
            if (compositeSubscription != null) {
                compositeSubscription.remove(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            showErrorMessage(new DefaultErrorBundle((Exception) e));
        }

        @Override
        public void onNext(HttpResult<UploadFile> httpResult) {
            dismissLoadingDialog();
            startActivity(new Intent(AuthCardPicActivity.this, InfomationRegiestActivity.class));
            finish();
        }
    }
}
