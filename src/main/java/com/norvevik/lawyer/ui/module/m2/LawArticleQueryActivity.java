/*
 * Collects a law category and a keyword from two child screens and queries the matching law
 * articles. lawLibrary opens GeneralCreateViewsAndBringToHtml5Activity with type "1", and
 * inputWord opens StringEditorActivity; each returns through onActivityResult, which stores the
 * text on its row and, for a nonzero id, keeps the id and enables btnConfirm. btnConfirm calls
 * getLegalInfo(id, inputWordText), and GetLegalInfoSubscriber either opens the results screen with
 * the LegalInfo list under LawyerCases or shows a toast when nothing matched.
 * compositeSubscription is created in initViews and unsubscribed in onDestroy.
 */
package com.norvevik.lawyer.ui.module.m2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.data.entity.base.HttpResult;
import com.norvevik.lawyer.data.entity.m2.LegalInfo;
import com.norvevik.lawyer.data.exception.DefaultErrorBundle;
import com.norvevik.lawyer.data.exception.ErrorBundle;
import com.norvevik.lawyer.data.exception.ErrorMessageFactory;
import com.norvevik.lawyer.interactor.DefaultSubscriber;
import com.norvevik.lawyer.ui.adapter.LawyerToolsAdapter;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity;
import com.norvevik.lawyer.ui.widget.ArrowItemView;
import com.norvevik.lawyer.ui.widget.editor.StringEditorActivity;

import java.util.ArrayList;

import rx.subscriptions.CompositeSubscription;

public class LawArticleQueryActivity extends BaseToolbarActivity {

    @BindView(R.id.btnConfirm)
    Button btnConfirm;
    /**
     * Request codes that let onActivityResult tell the category result from the keyword result.
     */
    private static final int REQUEST_CODE_LAWLIBRARY = 0x1;
    private static final int REQUEST_CODE_INPUTWORD = 0x2;
    @BindView(R.id.lawLibrary)
    ArrowItemView lawLibrary;          //法律分类
    @BindView(R.id.inputWord)
    ArrowItemView inputWord;          //输入关键字
    private LawyerToolsAdapter adapter;
    private CompositeSubscription compositeSubscription;
    private String inputWordText, lawLibraryText;
    /**
     * Category id sent with the query; 0 means none has been chosen, and only a nonzero result id
     * replaces it.
     */
    private int id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lawarticle_query;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setToolbarTitle(getString(R.string.activity_laws_rule_title));
        btnConfirm.setText(R.string.query);
        compositeSubscription = new CompositeSubscription();
        // The query stays disabled, with the pressed color as background, until a category with a
        // nonzero id comes back.
        btnConfirm.setEnabled(false);
        btnConfirm.setBackgroundResource(R.color.btn_send_pressed);
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initListeners() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }
    }

    @OnClick({R.id.btnConfirm, R.id.lawLibrary, R.id.inputWord})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnConfirm:
                // The button is disabled before the request so repeat taps do not start parallel
                // queries. onCompleted or onError turns it back on.
                btnConfirm.setEnabled(false);
                showLoadingDialog(getString(R.string.quering_$_));
                // The dialog can be dismissed with back while the request keeps running;
                // btnConfirm stays off until the subscriber re-enables it.
                loadingDialog.setCancelable(true);
                // inputWordText is still null here if the editor has not yet returned RESULT_OK,
                // and that null is what the query passes as the keyword.
                compositeSubscription.add(getApiComponent().dataStore().getLegalInfo(id, inputWordText).subscribe(new GetLegalInfoSubscriber()));
                break;
            case R.id.lawLibrary:
                Intent intent = new Intent(LawArticleQueryActivity.this, GeneralCreateViewsAndBringToHtml5Activity.class);
                // Type "1" makes the list screen load LegalType items; a tapped row comes back as
                // RESULT_OK with its name and id.
                intent.putExtra("type", "1");
                startActivityForResult(intent, REQUEST_CODE_LAWLIBRARY);
                break;
            case R.id.inputWord:
                Intent inputWordIntent = new Intent(LawArticleQueryActivity.this, StringEditorActivity.class);
                inputWordIntent.putExtra("extraName", inputWordText);
                startActivityForResult(inputWordIntent, REQUEST_CODE_INPUTWORD);
                break;
            default:
                break;
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Backing out of the list or the editor keeps the current choice. A result with no intent
        // leaves the text empty and clears the row for this request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        String dataContentText = "";
        if (data != null) {
            dataContentText = data.getStringExtra("generalResultInfoFromCallbackStringDataActivity");
            // A result without an id extra reads as 0 and leaves id and the button as they were;
            // for example, a category row with id 7 sets id to 7 and enables btnConfirm.
            int cacheId = data.getIntExtra("id", 0);
            if (cacheId != 0) {
                id = cacheId;
                btnConfirm.setEnabled(true);
                btnConfirm.setBackgroundResource(R.drawable.btn_conners_clickable_blue);
            }
        }
        // The request code picks which row shows the returned text and which string field keeps
        // it.
        switch (requestCode) {
            case REQUEST_CODE_LAWLIBRARY:
                lawLibrary.setHintText(dataContentText);
                lawLibraryText = dataContentText;
                break;
            case REQUEST_CODE_INPUTWORD:
                inputWord.setHintText(dataContentText);
                inputWordText = dataContentText;
                break;
            default:
                break;

        }
    }


    /**
     * Closes the loading dialog before showing the toast, since the onError path does not pass
     * through onCompleted.
     */
    private void showErrorMessage(ErrorBundle errorBundle) {
        dismissLoadingDialog();
        String errorMessage = ErrorMessageFactory.create(this, errorBundle.getException());
        showToast(errorMessage);

    }

    /*-------------------------------法条查询---------------------*/
    private final class GetLegalInfoSubscriber extends DefaultSubscriber<HttpResult<ArrayList<LegalInfo>>> {

        @Override
        public void onCompleted() {
            // Runs after any onNext, so the results screen has already been started by the time
            // the button comes back on.
            btnConfirm.setEnabled(true);
            btnConfirm.setBackgroundResource(R.drawable.btn_conners_clickable_blue);
            dismissLoadingDialog();
            if (compositeSubscription != null) {
                compositeSubscription.remove(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            btnConfirm.setEnabled(true);
            btnConfirm.setBackgroundResource(R.drawable.btn_conners_clickable_blue);
            showErrorMessage(new DefaultErrorBundle((Exception) e));
        }

        @Override
        public void onNext(HttpResult<ArrayList<LegalInfo>> arrayListHttpResult) {
            // A null or empty data list does not open the results screen and shows data_not_found
            // instead.
            ArrayList<LegalInfo> legalInfoArrayList = arrayListHttpResult.data;
            if (legalInfoArrayList != null && legalInfoArrayList.size() > 0) {
                Intent articleLibraryIntent = new Intent(LawArticleQueryActivity.this, GeneralCreateViewsAndBringToHtml5Activity.class);
                Bundle bundle = new Bundle();
                // The list is passed as a parcelable list under LawyerCases, the key the results
                // screen checks first before falling back to its type extra.
                bundle.putParcelableArrayList("LawyerCases", legalInfoArrayList);
                articleLibraryIntent.putExtras(bundle);
                LawArticleQueryActivity.this.startActivity(articleLibraryIntent);
            } else {
                showToast(getString(R.string.data_not_found));
            }
        }
    }

}
