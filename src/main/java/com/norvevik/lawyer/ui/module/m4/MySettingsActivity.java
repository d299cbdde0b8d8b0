/*
 * Runs the settings screen, which has a change-password row and a logout button. initListeners
 * turns clicks on each into streams throttled to one event per second. The password row opens
 * ChangePasswordActivity, and logout asks for confirmation before posting the logout request. The
 * CompositeSubscription created in initViews holds each pending logout subscriber and is
 * unsubscribed in onDestroy, which cancels a request still under way. When the server answers, the
 * subscriber clears local login state and restarts at the login screen in a new task.
 */
package com.norvevik.lawyer.ui.module.m4;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import butterknife.BindView;

import com.avos.avoscloud.PushService;
import com.norvevik.lawyer.R;
import com.norvevik.lawyer.data.entity.base.HttpResult;
import com.norvevik.lawyer.data.entity.wrapper.LoginShared;
import com.norvevik.lawyer.data.exception.DefaultErrorBundle;
import com.norvevik.lawyer.data.exception.ErrorBundle;
import com.norvevik.lawyer.data.exception.ErrorMessageFactory;
import com.norvevik.lawyer.interactor.DefaultSubscriber;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity;
import com.norvevik.lawyer.ui.module.activity.LoginActivity;
import com.norvevik.lawyer.ui.widget.ArrowItemView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.subscriptions.CompositeSubscription;

public class MySettingsActivity extends BaseToolbarActivity {

    /**
     * Created in initViews and set to null in onDestroy. A confirmed logout adds its subscriber
     * here, so initViews must have run before then.
     */
    private CompositeSubscription compositeSubscription;

    @BindView(R.id.changePassword)
    ArrowItemView changePassword;
    @BindView(R.id.logout)
    TextView logout;

    @Override protected int getLayoutId() {
        return R.layout.activity_my_settings;
    }

    @Override protected void initViews(Bundle savedInstanceState) {
        setToolbarTitle(getString(R.string.item_mine_setup));

        compositeSubscription = new CompositeSubscription();
    }

    @Override protected void initData() {
    }

    @Override protected void initListeners() {
        // throttleFirst lets the first click through and drops any further click within the next
        // second, so a double tap opens one screen or one dialog.
        RxView.clicks(changePassword)
              .throttleFirst(1, TimeUnit.SECONDS)
              .subscribe(aVoid -> bringToChangePasswordActivity(aVoid));

        RxView.clicks(logout)
              .throttleFirst(1, TimeUnit.SECONDS)
              .subscribe(aVoid -> alertDialog4RequestLogoutApi(aVoid));
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        // Nulling the field after unsubscribing makes a repeated call do nothing, and
        // LogoutSubscriber checks for null before removing itself.
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }
    }

    //====== 修改密码 ====================================================================================================

    final void bringToChangePasswordActivity(Void aVoid) {
        startActivity(new Intent(this, ChangePasswordActivity.class));
    }

    //====== 退出登录 ====================================================================================================

    final void alertDialog4RequestLogoutApi(Void aVoid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppDialogLight_Alert);
        builder.setTitle(getString(R.string.login_dialog_title));
        builder.setMessage(getString(R.string.login_dialog_content));
        // Only the positive button starts the request. The negative button has no listener, so it
        // just closes the dialog.
        builder.setPositiveButton(getString(R.string.login_dialog_confirm), (dialog, which) -> {
            showLoadingDialog("退出中，请稍后...");

            // Kept in the composite so that onDestroy can cancel the request. The subscriber itself
            // is added, not the wrapper subscribe returns, so that it can remove itself once done.
            LogoutSubscriber logoutSubscriber = new LogoutSubscriber();
            compositeSubscription.add(logoutSubscriber);
            getApiComponent().dataStore()
                             .postLogout()
                             .subscribe(logoutSubscriber);
        });
        builder.setNegativeButton(getString(R.string.login_dialog_cancel), null);
        builder.show();
    }

    /**
     * Drives the logout request. onNext does the local sign-out, onCompleted hides the loading
     * dialog and drops this subscriber from the composite, and onError hides the dialog and shows
     * a toast.
     */
    private final class LogoutSubscriber extends DefaultSubscriber<HttpResult> {

        @Override public void onCompleted() {
            dismissLoadingDialog();
            if (compositeSubscription != null) {
                compositeSubscription.remove(this);
            }
        }

        @Override public void onError(Throwable e) {
            loadingDialog.dismiss();
            showErrorMessage(new DefaultErrorBundle((Exception) e));
        }

        @Override public void onNext(HttpResult httpResult) {
            // 取消订阅该手机的推送
            PushService.unsubscribe(MySettingsActivity.this, LoginShared.getId(MySettingsActivity.this));

            LoginShared.logout(MySettingsActivity.this);
            // The online flag is written only when it is currently true.
            if (LoginShared.getOnLine(MySettingsActivity.this)) {
                LoginShared.saveOnLineStatus(MySettingsActivity.this, false);
            }
            getApiComponent().localCache().delete("AccessCooikies");
            Intent intent = new Intent(MySettingsActivity.this, LoginActivity.class);
            // CLEAR_TASK together with NEW_TASK empties the back stack, this screen included, so
            // Back from the login screen cannot return to a signed-in page.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    private void showErrorMessage(ErrorBundle errorBundle) {
        String errorMessage = ErrorMessageFactory.create(this, errorBundle.getException());
        showToast(errorMessage);
    }
}
