/*
 * Collects an optional recoverable price and a case description, posts them to the backend and
 * then opens the main screen. Clicking the price row opens IntegerEditorActivity with the current
 * value. onActivityResult shows the returned text in the row and stores it in maxPrice, which the
 * confirm click sends. An empty price is sent as "0". Requests live in a CompositeSubscription
 * created in initViews and cancelled in onDestroy. The toolbar's skip action goes to the main
 * screen without saving.
 */
package com.norvevik.lawyer.ui.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.data.entity.base.HttpResult;
import com.norvevik.lawyer.data.exception.DefaultErrorBundle;
import com.norvevik.lawyer.data.exception.ErrorBundle;
import com.norvevik.lawyer.data.exception.ErrorMessageFactory;
import com.norvevik.lawyer.interactor.DefaultSubscriber;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity;
import com.norvevik.lawyer.ui.widget.ArrowItemView;
import com.norvevik.lawyer.ui.widget.editor.IntegerEditorActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.subscriptions.CompositeSubscription;

public class InfomationRegiestActivity extends BaseToolbarActivity {
    @BindView(R.id.itemRecoverPrice) ArrowItemView itemRecoverPrice;
    @BindView(R.id.etCaseDescribe) EditText etCaseDescribe;
    @BindView(R.id.btnConfirm) Button btnConfirm;

    private CompositeSubscription compositeSubscription;
    /**
     * Price text last returned by the editor. It is null until the editor returns, and is set to
     * "0" at submit time if still empty.
     */
    private String maxPrice;

    /**
     * Ties the editor's result back to the price row in onActivityResult.
     */
    private static final int REQUEST_CODE_MAXPRICE = 0x0001;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_infomation_regiest;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setToolbarTitle(getString(R.string.auth_basic_title));
        btnConfirm.setText(getString(R.string.confirm));
        // Must exist before the first confirm click, because request2SaveInfomationApi adds to it
        // without a null check.
        compositeSubscription = new CompositeSubscription();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        // Skipping posts nothing and leaves through the same task-clearing jump used after a
        // successful save.
        setToolbarRightTitleOnClickListener(getString(R.string.skip), -1, () -> bringToMainActivityNewTask());

        RxView.clicks(btnConfirm)
                .throttleFirst(1L, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> request2SaveInfomationApi(aVoid));

        RxView.clicks(itemRecoverPrice)
                .throttleFirst(1L, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> bringToEditorActivity(aVoid));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field makes the null check in onCompleted skip removal once the screen is
        // destroyed.
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }
    }

    /** SECTION 2. Activity后续回调
     *  2.1 编辑器
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Leaving the editor without a result keeps the current price.
        if (resultCode != RESULT_OK) {
            return;
        }
        /** Read the text returned by the editor, empty if nothing came back */
        String dataContentText = "";
        if (data != null) {
            // getStringExtra returns null when the key is absent, and that null then becomes both
            // the hint and the stored price.
            dataContentText = data.getStringExtra("generalResultInfoFromCallbackStringDataActivity");
        }

        switch (requestCode) {
            /** 1. 编辑器跳转后回调 */
            case REQUEST_CODE_MAXPRICE:
                itemRecoverPrice.setHintText(dataContentText);
                maxPrice = dataContentText;
                break;
        }
    }

    /** SECTION 3.</p>PRIVATE API<p> */
    /** 2. 编辑器跳转 */
    final void bringToEditorActivity(Void aVoid) {
        Intent maxPriceIntent = new Intent(this, IntegerEditorActivity.class);
        // Hands the current price to the editor so it opens with that value; on the first open
        // this is null.
        maxPriceIntent.putExtra("extraName", maxPrice);
        startActivityForResult(maxPriceIntent, REQUEST_CODE_MAXPRICE);
    }

    /** 3. 提交信息接口 */
    final void request2SaveInfomationApi(Void aVoid) {
        showLoadingDialog(getString(R.string.loading_in_$_));

        // A missing price still posts a value: submitting without visiting the editor sends "0"
        // with the trimmed description.
        if(TextUtils.isEmpty(maxPrice)){
            maxPrice = "0";
        }
        // Kept in the composite so onDestroy can cancel a post that is still in flight.
        compositeSubscription.add(getApiComponent()
                .dataStore()
                .postRealDetail(maxPrice, etCaseDescribe.getText().toString().trim())
                .subscribe(new postRealDetailSubscriber()));
    }

    /** 4. 跳出页面 */
    private void bringToMainActivityNewTask() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("INTENT_FROM_AUTHCARDPIC_ACTIVITY", true);
        // NEW_TASK with CLEAR_TASK removes every activity in the current task, so MainActivity
        // becomes the root and Back cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /** 5. 异常信息弹出操作 */
    private void showErrorMessage(ErrorBundle errorBundle) {
        dismissLoadingDialog();
        // Turns the wrapped exception into a user-readable message for the toast.
        String errorMessage = ErrorMessageFactory.create(this, errorBundle.getException());
        showToast(errorMessage);
    }

    /** SECTION 4. SUBSCRIBER<HttpResult> */
    private final class postRealDetailSubscriber extends DefaultSubscriber<HttpResult> {
        /**
         * Takes itself out of the composite, closes the loading dialog and finishes this screen.
         */
        @Override public void onCompleted() {
            if (compositeSubscription != null) compositeSubscription.remove(this);
            dismissLoadingDialog();
            finish();
        }
        @Override public void onError(Throwable e) {
            showErrorMessage(new DefaultErrorBundle((Exception) e));
        }
        /**
         * Any response counts as success and opens the main screen; onCompleted then finishes this
         * activity.
         */
        @Override public void onNext(HttpResult httpResult) { bringToMainActivityNewTask(); }
    }
}
