/*
 * Fills container with one tappable row per item, each row inflated from view_case_library with
 * its name text and a divider line in a random color from colors. When the extras carry a
 * non-empty LegalInfo list under LawyerCases, tapping a row opens BringToHtml5Activity with that
 * item's title and url. Otherwise the type extra picks a request: "1" loads LegalType items and
 * "2" loads JudType items, and tapping one of those rows hands its name and id back to the caller
 * through setResultData. initData adds to compositeSubscription, so initViews must have created it
 * first; onDestroy unsubscribes whatever is still running.
 */
package com.norvevik.lawyer.ui.module.m2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.data.entity.base.HttpResult;
import com.norvevik.lawyer.data.entity.m2.JudType;
import com.norvevik.lawyer.data.entity.m2.LegalInfo;
import com.norvevik.lawyer.data.entity.m2.LegalType;
import com.norvevik.lawyer.data.exception.DefaultErrorBundle;
import com.norvevik.lawyer.data.exception.ErrorBundle;
import com.norvevik.lawyer.data.exception.ErrorMessageFactory;
import com.norvevik.lawyer.interactor.DefaultSubscriber;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity;
import com.norvevik.lawyer.ui.module.m3.BringToHtml5Activity;

import java.util.ArrayList;

import rx.subscriptions.CompositeSubscription;

/**
 * 创建View
 * Activity type 1 -> 法律法条列表,2->审级选择,法院等级"
 */
public class GeneralCreateViewsAndBringToHtml5Activity extends BaseToolbarActivity {

    private Bundle bundle;
    /**
     * Launch intent; setResultData writes the chosen name and id onto it before returning it as
     * the result.
     */
    private Intent intent;
    /**
     * Six divider colors; (int) (Math.random() * 6) always yields an index from 0 to 5, for
     * example 0.99 gives 5.94, cast to 5.
     */
    private int[] colors = {R.color.md_material_blue_400, R.color.pink, R.color.cpb_green, R.color.lawyer_validate, R.color.btn_send_pressed, R.color.item_selectable_pressed};
    @BindView(R.id.container)
    LinearLayout container;
    private CompositeSubscription compositeSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_library;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setToolbarTitle(getString(R.string.activity_laws_rule_title));
        intent = getIntent();
        compositeSubscription = new CompositeSubscription();
    }

    @Override
    protected void initData() {
        bundle = this.getIntent().getExtras();
        if (bundle != null) {
            ArrayList<LegalInfo> legalInfos = bundle.getParcelableArrayList("LawyerCases");
            // A non-empty list takes precedence: its rows become links, and the return skips the
            // type lookup entirely.
            if (legalInfos != null && legalInfos.size() > 0) {
                createLegalInfosViews(legalInfos);
                return;
            }
            //没有法条列表时,根据extra中的type请求对应的分类数据
            String type = bundle.getString("type");
            // A missing, empty or unknown type starts no request and leaves the list empty.
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("1")) {
                    compositeSubscription.add(getApiComponent().dataStore().getLegalType().subscribe(new GetLegalTypeSubscriber()));

                } else if (type.equals("2")) {
                    compositeSubscription.add(getApiComponent().dataStore().getJudType().subscribe(new GetJudTypeSubscriber()));
                }
            }
        }
    }

    /**
     * 创建法条列表
     *
     * @param legalInfos
     */
    private void createLegalInfosViews(ArrayList<LegalInfo> legalInfos) {
        if (legalInfos != null && legalInfos.size() > 0) {
            for (int i = 0; i < legalInfos.size(); i++) {
                final View view = View.inflate(this, R.layout.view_case_library, null);
                final TextView tvCaseName = (TextView) view.findViewById(R.id.tvCaseName);
                final View line = view.findViewById(R.id.line);
                final String title = legalInfos.get(i).title;
                final String url = legalInfos.get(i).url;
                // An item without a title shows its url instead, so a row is not blank as long as
                // one of the two is set.
                if (TextUtils.isEmpty(title)) {
                    tvCaseName.setText(url);
                } else {
                    tvCaseName.setText(title);
                }
                int j = (int) (Math.random() * 6);
                line.setBackgroundColor(getResources().getColor(colors[j]));
                // title and url are captured per row, so each click opens the page of its own
                // item; the local intent here shadows the field.
                view.setOnClickListener(v -> {
                    //点击文案跳转到网页
                    Intent intent = new Intent(GeneralCreateViewsAndBringToHtml5Activity.this, BringToHtml5Activity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("url", url);
                    startActivity(intent);
                });
                // Rows are appended in list order after any existing children.
                container.addView(view);

            }
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops results still in flight from reaching the destroyed activity's
        // views; the field is then nulled, which the subscribers' onCompleted checks for.
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }
    }

    /**
     * Returns the tapped row to the caller: the text goes under
     * generalResultInfoFromCallbackStringDataActivity and the id under id, which
     * LawArticleQueryActivity reads in onActivityResult; finish then closes this screen.
     */
    private void setResultData(String text, int id) {
        intent.putExtra("generalResultInfoFromCallbackStringDataActivity", text);
        intent.putExtra("id", id);
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }


    /**
     * Turns the subscriber's exception into user-facing text through ErrorMessageFactory and shows
     * it as a toast.
     */
    private void showErrorMessage(ErrorBundle errorBundle) {
        String errorMessage = ErrorMessageFactory.create(this, errorBundle.getException());
        showToast(errorMessage);
    }

    /**
     * Receives the JudType list requested for type "2" and builds one selectable row per item.
     */
    final class GetJudTypeSubscriber extends DefaultSubscriber<HttpResult<ArrayList<JudType>>> {

        @Override
        public void onCompleted() {
            // Drops itself from the composite once done; the null check covers completion arriving
            // after onDestroy has cleared the field.
            if (compositeSubscription != null) {
                compositeSubscription.remove(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            showErrorMessage(new DefaultErrorBundle((Exception) e));
        }

        @Override
        public void onNext(HttpResult<ArrayList<JudType>> arrayListHttpResult) {
            ArrayList<JudType> judTypeArrayList = arrayListHttpResult.data;
            // A null or empty data list adds no rows and shows no message, so the screen stays
            // blank.
            if (judTypeArrayList != null && judTypeArrayList.size() > 0) {
                for (int i = 0; i < judTypeArrayList.size(); i++) {
                    final View view = View.inflate(GeneralCreateViewsAndBringToHtml5Activity.this, R.layout.view_case_library, null);
                    final TextView tvCaseName = (TextView) view.findViewById(R.id.tvCaseName);
                    final View line = view.findViewById(R.id.line);
                    final String caseName = judTypeArrayList.get(i).name;
                    final int id = judTypeArrayList.get(i).id;
                    tvCaseName.setText(caseName);
                    int j = (int) (Math.random() * 6);
                    line.setBackgroundColor(getResources().getColor(colors[j]));
                    // Tapping a row ends this screen with that item's name and id as the result.
                    view.setOnClickListener(v -> setResultData(caseName, id));
                    container.addView(view);
                }

            }
        }
    }

    /*--------------------------------法律类型--------------------------*/
    final class GetLegalTypeSubscriber extends DefaultSubscriber<HttpResult<ArrayList<LegalType>>> {

        /**
         * Same lifecycle as GetJudTypeSubscriber, for the LegalType list requested with type "1";
         * its result feeds the category row of LawArticleQueryActivity.
         */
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
        public void onNext(HttpResult<ArrayList<LegalType>> arrayListHttpResult) {
            ArrayList<LegalType> legalTypeArrayList = arrayListHttpResult.data;
            // Empty or null data again leaves the screen blank; otherwise each row returns its
            // name and id when tapped.
            if (legalTypeArrayList != null && legalTypeArrayList.size() > 0) {
                for (int i = 0; i < legalTypeArrayList.size(); i++) {
                    final View view = View.inflate(GeneralCreateViewsAndBringToHtml5Activity.this, R.layout.view_case_library, null);
                    final TextView tvCaseName = (TextView) view.findViewById(R.id.tvCaseName);
                    final View line = view.findViewById(R.id.line);
                    final String caseName = legalTypeArrayList.get(i).name;
                    final int id = legalTypeArrayList.get(i).id;
                    tvCaseName.setText(caseName);
                    int j = (int) (Math.random() * 6);
                    line.setBackgroundColor(getResources().getColor(colors[j]));
                    view.setOnClickListener(v -> setResultData(caseName, id));
                    container.addView(view);
                }

            }
        }
    }


}
