/*
 * Lets the user change their password. The confirm button reads the old, new and repeated
 * passwords and checks them locally. Only when every check passes does it send MD5 hashes of the
 * old and new passwords. On success it shows a toast and restarts MainActivity in a fresh task.
 */
package com.norvevik.lawyer.ui.module.m4;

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
import com.norvevik.lawyer.ui.module.activity.MainActivity;
import com.norvevik.lawyer.util.Md5Utils;
import com.norvevik.lawyer.util.Utils;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 描述:修改密码
 */

public class ChangePasswordActivity extends BaseToolbarActivity{


    @BindView(R.id.btnConfirm)
    Button btnConfirm;
    @BindView(R.id.oldPassword)
    EditText oldPassword;

    @BindView(R.id.newPassword)
    EditText newPassword;

    @BindView(R.id.confirmNewPassword)
    EditText confirmNewPassword;



    /**
     * Created in initViews, filled by the click handler, and cancelled in onDestroy if a request
     * is still pending.
     */
    private CompositeSubscription compositeSubscription;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setToolbarTitle(getString(R.string.changepassword_toolbar_title));
        btnConfirm.setText(getString(R.string.changepassword_activity_change));
        compositeSubscription = new CompositeSubscription();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        // throttleFirst lets one click per second through, so a double tap sends at most one
        // request.
        RxView.clicks(btnConfirm).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

                String oldPasswordText = oldPassword.getText().toString();
                String passwordText = newPassword.getText().toString();
                String confirmPasswordText = confirmNewPassword.getText().toString();

                // Checks run in order and stop at the first failure, each with its own toast:
                // empty old password, empty new or repeated password, mismatch, then length and
                // characters.
                if(TextUtils.isEmpty(oldPasswordText) || TextUtils.isEmpty(oldPasswordText)){
                    showToast(getString(R.string.password_not_null_old));
                    return;
                }

                if(TextUtils.isEmpty(passwordText) || TextUtils.isEmpty(confirmPasswordText)){
                    showToast(getString(R.string.password_not_null));
                    return;
                }

                if(!passwordText.equals(confirmPasswordText)){
                    showToast(getString(R.string.password_not_equals));
                    return;
                }

                // The length test only chooses the message, since the pattern requires 6 to 16
                // letters, digits or underscores. "abc12" gets the too-short toast, while
                // "abc-123" or a 17-character value gets the illegal-character toast.
                if(passwordText.length() >= 6){
                    // Only MD5 hashes of the passwords are passed to postChangePassword;
                    // ChangePasswordSubscriber handles the reply.
                    if(Utils.matcherRegex(passwordText,"^[0-9a-zA-Z_]{6,16}$")
                            && Utils.matcherRegex(confirmPasswordText,"^[0-9a-zA-Z_]{6,16}$")){
                        //请求接口
                        compositeSubscription.add(getApiComponent().dataStore().
                                postChangePassword(2, Md5Utils.toMd5(oldPasswordText), Md5Utils.toMd5(passwordText))
                                .subscribe(new ChangePasswordSubscriber()));
                    }else{
                        showToast(getString(R.string.password_illegal_chatactor));
                    }
                }else{
                    showToast(getString(R.string.password_at_least_six_lenth));
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending change request so its subscriber does not run against a destroyed
        // activity.
        if(compositeSubscription != null && !compositeSubscription.isUnsubscribed()){
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }
    }


    private void showErrorMessage(ErrorBundle errorBundle) {
        String errorMessage = ErrorMessageFactory.create(this,
                errorBundle.getException());
        showToast(errorMessage);
    }

    private final class ChangePasswordSubscriber extends DefaultSubscriber<HttpResult>{

        @Override
        public void onCompleted() {
            // The null check covers completion after onDestroy has cleared the field.
            if (compositeSubscription != null) {
                compositeSubscription.remove(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            // On failure the entered passwords stay in place and the text from ErrorMessageFactory
            // is shown as a toast.
            showErrorMessage(new DefaultErrorBundle((Exception)e));
        }

        @Override
        public void onNext(HttpResult httpResult) {
            showToast(getString(R.string.password_changed_successful));
            Intent intent = new Intent(ChangePasswordActivity.this,MainActivity.class);
            // CLEAR_TASK with NEW_TASK removes the existing task, including this screen, and
            // starts MainActivity as the root of a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

}
