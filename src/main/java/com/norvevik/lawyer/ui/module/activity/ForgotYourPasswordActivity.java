/*
 * Lets a user set a new password after the previous screen passed a phone number and a
 * verification code in intent extras. initViews creates the subscription container, initData reads
 * the extras, and initListeners sends throttled confirm clicks to bringToLoginActivity. That
 * method validates both fields and posts the MD5 of the password together with the phone number
 * and code. The response subscriber reports success and opens the login screen, shows a mapped
 * message on error, and finishes this activity on completion; onDestroy cancels any request still
 * pending.
 */
package com.norvevik.lawyer.ui.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.data.entity.base.HttpResult;
import com.norvevik.lawyer.data.exception.DefaultErrorBundle;
import com.norvevik.lawyer.data.exception.ErrorBundle;
import com.norvevik.lawyer.data.exception.ErrorMessageFactory;
import com.norvevik.lawyer.interactor.DefaultSubscriber;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity;
import com.norvevik.lawyer.util.Md5Utils;
import com.norvevik.lawyer.util.Utils;
import com.jakewharton.rxbinding.view.RxView;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.concurrent.TimeUnit;

import rx.subscriptions.CompositeSubscription;

public class ForgotYourPasswordActivity extends BaseToolbarActivity {

    @BindView(R.id.password)
    MaterialEditText password;
    @BindView(R.id.confirm_password)
    MaterialEditText confirmPassword;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;
    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    /**
     * Read from the "phoneNum" and "verifyCode" extras; each is null if the starting intent lacks
     * that extra.
     */
    private String phoneNum;
    private String verifyCode;
    /**
     * Holds the in-flight reset request so onDestroy can cancel it; it is set to null there, which
     * is why the subscriber checks for null before removing itself.
     */
    private CompositeSubscription compositeSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgotpwd;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        btnConfirm.setText(getString(R.string.confirm));
        setToolbarTitle(getString(R.string.forgotyourpwd));
        compositeSubscription = new CompositeSubscription();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        phoneNum = intent.getStringExtra("phoneNum");
        verifyCode = intent.getStringExtra("verifyCode");

    }

    @Override
    protected void initListeners() {
        // throttleFirst keeps only the first click in each one-second window, so a quick double
        // tap sends one request.
        RxView.clicks(btnConfirm).throttleFirst(1, TimeUnit.SECONDS).subscribe((v)->bringToLoginActivity(v));
    }


    /**
     * Checks run in a fixed order and stop at the first failure, each putting an error on a field:
     * empty password, empty confirmation, mismatch, length, then allowed characters.
     */
    final void bringToLoginActivity(Void v) {
        String pwd = password.getText().toString().trim();
        String confirmPwd = confirmPassword.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            password.setError(getString(R.string.password_not_null));
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            confirmPassword.setError(getString(R.string.password_not_null));
            return;
        }

        if (!pwd.equals(confirmPwd)) {
            password.setError(getString(R.string.password_not_equals));
            return;
        }

        // Length is checked before the pattern so that a wrong length gets its own message;
        // "abc12" (5 chars) stops here, while "abc12!" (6 chars) passes and is rejected below for
        // the '!'.
        if (!(pwd.length() >= 6 && pwd.length() <= 16)) {
            password.setError(getString(R.string.password_at_least_six_lenth));
            password.requestFocus();
            return;
        }

        // Only ASCII letters, digits and underscore, 6 to 16 of them, are allowed; confirmPwd
        // already equals pwd at this point, so both tests give the same result.
        if (!(Utils.matcherRegex(pwd, "^[0-9a-zA-Z_]{6,16}$") && Utils.matcherRegex(confirmPwd, "^[0-9a-zA-Z_]{6,16}$"))) {
            password.setError(getString(R.string.password_illegal_chatactor));
            password.requestFocus();
            return;
        }

        // Only the MD5 of the password is sent. The subscription is added to the container so
        // onDestroy can cancel the call.
        compositeSubscription.add(getApiComponent().dataStore().postForgotPassword(1, phoneNum, verifyCode,
                Md5Utils.toMd5(pwd)).subscribe(new ForgotYouPasswordSubscriber()));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarding on isUnsubscribed avoids unsubscribing twice; nulling the field tells a late
        // onCompleted not to touch the container.
        if (null != compositeSubscription && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }
    }

    /**
     * On success RxJava delivers onNext and then onCompleted, so the login screen is started
     * before this one finishes; after onError no onCompleted follows, and the screen stays open
     * for another try.
     */
    private final class ForgotYouPasswordSubscriber extends DefaultSubscriber<HttpResult> {
        @Override
        public void onCompleted() {
            if (null != compositeSubscription) {
                // Removing the subscription also unsubscribes it, so finished requests don't pile
                // up in the container.
                compositeSubscription.remove(this);
            }
            finish();
        }

        @Override
        public void onError(Throwable e) {
            showErrorMessage(new DefaultErrorBundle((Exception) e));
        }

        @Override
        public void onNext(HttpResult wrapper) {
            // Shows the success image and toast and then opens the login screen.
            ivLogo.setBackgroundResource(R.mipmap.img_forgotpwd_reset_pwd_successful);
            showToast(getString(R.string.password_changed_successful));
            Intent intent = new Intent(ForgotYourPasswordActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }

    private void showErrorMessage(ErrorBundle errorBundle) {
        // Turns the exception into user-facing text, using this activity as the context.
        String errorMessage = ErrorMessageFactory.create(this, errorBundle.getException());
        showToast(errorMessage);
    }
}
