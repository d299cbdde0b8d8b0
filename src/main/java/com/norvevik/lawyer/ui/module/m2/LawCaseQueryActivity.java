/*
 * Case search screen. The user picks a law library on a separate list screen and types a keyword
 * in a text editor screen; both return through onActivityResult. A returned non-zero id unlocks
 * the query button. The query sends getJudInfo(id, keyword) through the API component. Its
 * subscriber opens the results screen with the found cases, or shows a toast when nothing is
 * found. One CompositeSubscription, created in initViews and released in onDestroy, holds the
 * running query.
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
import com.norvevik.lawyer.ui.base.BaseToolbarActivity;
import com.norvevik.lawyer.ui.widget.ArrowItemView;
import com.norvevik.lawyer.ui.widget.editor.StringEditorActivity;

import java.util.ArrayList;

import rx.subscriptions.CompositeSubscription;

/**
 * <pre>
 *     desc   : 案件查询
 * </pre>
 */
public class LawCaseQueryActivity extends BaseToolbarActivity{
    @BindView(R.id.btnConfirm) Button btnConfirm;
    @BindView(R.id.lawLibrary) ArrowItemView lawLibrary;
    @BindView(R.id.inputWord) ArrowItemView inputWord;
    /**
     * These codes tell onActivityResult which screen returned, and so which row and text field to
     * update.
     */
    private static final int REQUEST_CODE_LAWLIBRARY = 1;  //法库
    private static final int REQUEST_CODE_INPUTWORD = 2;  //输入词条
    /**
     * May be null after onDestroy, which is why the subscriber checks it before removing itself.
     */
    private CompositeSubscription compositeSubscription;


    private String lawLibraryText  ;  //法库
    private String inputWordText;  //输入词条
    /**
     * Stays 0 until a result carries a non-zero id. The query sends whatever value it holds.
     */
    private int  id;        //选择法库获取的id

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lawcase_query;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setToolbarTitle(getString(R.string.activity_casequery_title));
        btnConfirm.setText(R.string.query);
        compositeSubscription = new CompositeSubscription();
        // The button stays disabled until onActivityResult receives a non-zero id.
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
        if (null != compositeSubscription && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }
    }

    @OnClick({R.id.btnConfirm, R.id.lawLibrary, R.id.inputWord}) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnConfirm:
                //查询
                btnConfirm.setEnabled(false);
                showLoadingDialog(getString(R.string.quering_$_));
                loadingDialog.setCancelable(true);
                // inputWordText is still null here if the editor never returned a result.
                compositeSubscription.add(this.getApiComponent().dataStore().getJudInfo(id,inputWordText)
                        .subscribe(new GetJudInfoSubscriber()));

                break;
            case R.id.inputWord:
                Intent inputWordIntent = new Intent(LawCaseQueryActivity.this, StringEditorActivity.class);
                // Passes the current keyword under "extraName" so the editor receives the text
                // entered so far.
                inputWordIntent.putExtra("extraName", inputWordText);
                startActivityForResult(inputWordIntent, REQUEST_CODE_INPUTWORD);
                break;
            case R.id.lawLibrary:
                Intent intent = new Intent(this, GeneralCreateViewsAndBringToHtml5Activity.class);
                intent.putExtra("type", "2");
                startActivityForResult(intent, REQUEST_CODE_LAWLIBRARY);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Backing out of the list or the editor keeps the earlier text; a result with no Intent
        // sets the matching field to "".
        if (resultCode != RESULT_OK) {
            return;
        }
        // getStringExtra returns null when the key is absent, so a result Intent without that
        // extra sets the field to null, not "".
        String dataContentText = "" ;
        if (data != null) {
            dataContentText = data.getStringExtra("generalResultInfoFromCallbackStringDataActivity");
            // A missing "id" reads as 0 and changes nothing. For example, the library list
            // returning id 15 sets id to 15 and enables the button. An editor result without "id"
            // leaves both as they were.
            int cacheId =  data.getIntExtra("id",0);   //返回的id
            if (cacheId != 0){
                id = cacheId ;
                btnConfirm.setEnabled(true);
                btnConfirm.setBackgroundResource(R.drawable.btn_conners_clickable_blue);
            }
        }

        switch (requestCode) {
            case REQUEST_CODE_LAWLIBRARY:
                lawLibrary.setHintText(dataContentText);
                lawLibraryText=dataContentText;
                break;
            case REQUEST_CODE_INPUTWORD:
                inputWord.setHintText(dataContentText);
                inputWordText=dataContentText;
                break;
            default:
                break;
        }
    }

    //异常处理
    private void showErrorMessage(ErrorBundle errorBundle) {
        // The loading dialog is closed first so the toast is not shown behind it. The text comes
        // from the exception via ErrorMessageFactory.
        dismissLoadingDialog();
        String errorMessage = ErrorMessageFactory.create(this, errorBundle.getException());
        showToast(errorMessage);
    }

    private final class GetJudInfoSubscriber
            extends DefaultSubscriber<HttpResult<ArrayList<LegalInfo>>> {
        @Override
        public void onCompleted() {
            // Removing itself keeps finished queries from piling up in the composite across
            // repeated searches.
            btnConfirm.setEnabled(true);
            btnConfirm.setBackgroundResource(R.drawable.btn_conners_clickable_blue);
            dismissLoadingDialog();
            if (compositeSubscription != null) {
                compositeSubscription.remove(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            // Enables the button again so the user can retry after a failed request.
            btnConfirm.setEnabled(true);
            btnConfirm.setBackgroundResource(R.drawable.btn_conners_clickable_blue);
            showErrorMessage(new DefaultErrorBundle((Exception) e));
        }

        @Override
        public void onNext(HttpResult<ArrayList<LegalInfo>>arrayListHttpResult) {
            // The dialog stays open here and is closed in onCompleted. A null or empty list gives
            // a toast instead of opening the results screen.
            ArrayList<LegalInfo> legalInfoArrayList = arrayListHttpResult.data;
            if (legalInfoArrayList != null && legalInfoArrayList.size()>0 ) {
                Intent articleLibraryIntent = new Intent(LawCaseQueryActivity.this, GeneralCreateViewsAndBringToHtml5Activity.class);
                Bundle bundle = new Bundle();
                // The results screen reads the list under the key "LawyerCases", so the key must
                // match on both sides.
                bundle.putParcelableArrayList("LawyerCases", legalInfoArrayList);
                articleLibraryIntent.putExtras(bundle);
                startActivity(articleLibraryIntent);
            }else{
                showToast(getString(R.string.data_not_found));
            }

        }
    }
}
