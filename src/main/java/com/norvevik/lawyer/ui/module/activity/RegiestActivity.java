/*
 * Registration screen that checks a phone number, requests an SMS code, validates the password
 * form and registers, then logs straight in and opens the main screen. Button clicks arrive as
 * throttled Rx streams that feed the handlers. Each network call is added to one
 * CompositeSubscription, and its subscriber removes itself on completion; onDestroy unsubscribes
 * whatever is left and cancels the countdown. Requests chain through subscribers: phone validation
 * leads to the SMS request when isGetVerifyCode is set, and a successful registration leads to a
 * login call. userName and passwordText carry the submitted values into those later calls.
 */
package com.norvevik.lawyer.ui.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.data.cache.LocalCache;
import com.norvevik.lawyer.data.entity.base.HttpResult;
import com.norvevik.lawyer.data.entity.other.Login;
import com.norvevik.lawyer.data.entity.wrapper.LoginShared;
import com.norvevik.lawyer.data.exception.DefaultErrorBundle;
import com.norvevik.lawyer.data.exception.ErrorBundle;
import com.norvevik.lawyer.data.exception.ErrorMessageFactory;
import com.norvevik.lawyer.interactor.DefaultSubscriber;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity;
import com.norvevik.lawyer.ui.module.m3.BringToHtml5Activity;
import com.norvevik.lawyer.util.CountDown;
import com.norvevik.lawyer.util.Utils;
import com.jakewharton.rxbinding.view.RxView;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.concurrent.TimeUnit;

import rx.subscriptions.CompositeSubscription;

/**
 * 注册
 */
public class RegiestActivity extends BaseToolbarActivity {

    @BindView(R.id.phoneNum)
    MaterialEditText phoneNum;
    @BindView(R.id.verifyCode)
    MaterialEditText verifyCode;
    @BindView(R.id.password)
    MaterialEditText password;
    @BindView(R.id.confirm_password)
    MaterialEditText confirmPassword;

    @BindView(R.id.btnConfirm)
    Button btnConfirm;
    @BindView(R.id.getVerifyCode)
    TextView getVerifyCode;
    @BindView(R.id.validatePhoneNum)
    TextView validatePhoneNum;
    @BindView(R.id.cbAgreement)
    AppCompatCheckBox cbAgreement;

    @BindView(R.id.tv_arreement)
    TextView tvArreement;

    /**
     * Holds every in-flight request so onDestroy can cancel them. It is created in initViews, so
     * the handlers rely on initViews having run, and it is null after onDestroy.
     */
    private CompositeSubscription compositeSubscription;
    /**
     * Marks that the pending phone validation came from the get-code button, so its success sends
     * an SMS instead of only reporting the number as valid.
     */
    private boolean isGetVerifyCode;
    /**
     * Last phone number read by getVerifyCode or by a valid registration submit; the later SMS and
     * login calls send this value.
     */
    private String userName;
    private CountDown countDownTimer;
    private String passwordText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_regiest;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        btnConfirm.setText(getString(R.string.regiest_btn_text));
        compositeSubscription = new CompositeSubscription();
    }

    @Override
    protected void initData() {
        setToolbarTitle(getString(R.string.regiest));
    }

    @Override
    protected void initListeners() {
        // throttleFirst passes the first click and drops any others within the next second, so
        // rapid taps do not queue duplicate requests.
        RxView.clicks(validatePhoneNum).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::validatePhoneNumIsExist);
        //获取验证码
        RxView.clicks(getVerifyCode).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::getVerifyCode);
        RxView.clicks(btnConfirm).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::bringToAuthBasicRegiestActivity);
        //跳转到协议界面
        RxView.clicks(tvArreement).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::bringToHtml5Activity);
        //倒计时
        countDownTimer = CountDown.getDefault(new CountDown.CountDownCallback() {

            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds remaining, truncated: 59400 ms becomes 59 followed by 秒, and
                // the button stays disabled until onFinish.
                setVerifyViewEnabled(false, millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                setVerifyViewEnabled(true, getString(R.string.login_get_verify_code_$));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing cancels every request still in the set. The field is then nulled, which
        // the subscribers' onCompleted null checks allow for.
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void setVerifyViewEnabled(boolean enabled, String text) {
        getVerifyCode.setEnabled(enabled);
        getVerifyCode.setText(text);
    }

    /**
     * Starts the send-code flow. The number is validated with the server first, and the SMS is
     * requested only from ValidatePhoneNumberSubscriber.onNext once that validation succeeds.
     */
    final void getVerifyCode(Void avoid) {
        userName = phoneNum.getText().toString().trim();
        //先判断手机号是否为空
        if (TextUtils.isEmpty(userName)) {
            showToast(getString(R.string.validate_phone_number));
            return;
        }
        //判断手机号是否合法
        if (!Utils.matcherRegex(userName, "^((14[0-9])|(17[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$")) {
            showToast(getString(R.string.incorrect_phone_number));
            return;
        }

        // Set before the request so the shared subscriber knows to continue with the SMS; onError
        // and a successful onNext both reset it.
        isGetVerifyCode = true;
        compositeSubscription.add(getApiComponent()
                .dataStore()
                .postValidatePhoneNum(userName)
                .subscribe(new ValidatePhoneNumberSubscriber()));

    }

    private void showErrorMessage(ErrorBundle errorBundle) {
        String errorMessage = ErrorMessageFactory.create(this, errorBundle.getException());
        showToast(errorMessage);
    }

    /**
     * Opens the agreement page in the in-app web screen, passing its title and address as intent
     * extras.
     */
    final void bringToHtml5Activity(Void avoid) {
        //啥也不干，到h5
        Intent intent = new Intent(this, BringToHtml5Activity.class);
        intent.putExtra("title", "注册协议");
        intent.putExtra("url", "http://203.0.113.224/static/register.html");
        startActivity(intent);
    }

    /**
     * The checks run in a fixed order and stop at the first failure, which either marks the field
     * with an error and focuses it or shows a toast. For example, a five-character password that
     * matches its confirmation fails the length check and shows the too-short message before the
     * character check is reached.
     */
    final void bringToAuthBasicRegiestActivity(Void avoid) {
        passwordText = password.getText().toString().trim();
        String confirmPasswordText = confirmPassword.getText().toString().trim();
        String verifyCodeText = verifyCode.getText().toString().trim();

        if (TextUtils.isEmpty(passwordText)) {
            password.setError(getString(R.string.password_not_null));
            password.requestFocus();//属性申请焦点

        } else if (TextUtils.isEmpty(confirmPasswordText)) {
            confirmPassword.setError(getString(R.string.password_not_null));
            confirmPassword.requestFocus();//属性申请焦点

        } else if (!passwordText.equals(confirmPasswordText)) {
            password.setError(getString(R.string.password_not_equals));
            password.requestFocus();//属性申请焦点

        } else if (passwordText.length() < 6 || passwordText.length() > 16) {
            password.setError(getString(R.string.password_at_least_six_lenth));
            password.requestFocus();//属性申请焦点

        } else if (!Utils.matcherRegex(passwordText, "^[0-9a-zA-Z_]{6,16}$") || !Utils.matcherRegex(confirmPasswordText, "^[0-9a-zA-Z_]{6,16}$")) {
            password.setError(getString(R.string.password_illegal_chatactor));
            password.requestFocus();//属性申请焦点

        } else if (!Utils.matcherRegex(phoneNum.getText().toString().trim(), "^((14[0-9])|(17[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$")) {
            phoneNum.setError(getString(R.string.incorrect_phone_number));
            phoneNum.requestFocus();//属性申请焦点

        } else if (TextUtils.isEmpty(verifyCodeText)) {
            showToast(getString(R.string.validate_verify_code_not_null));

        } else if (!cbAgreement.isChecked()) {
            showToast(getString(R.string.validate_lawyer_agreement));

        } else {
            // userName is refreshed from the field so the login after registration uses the number
            // that was actually registered.
            userName = phoneNum.getText().toString().trim();

            compositeSubscription.add(getApiComponent()
                    .dataStore()
                    .postRegister(userName, passwordText, verifyCodeText)
                    .subscribe(new RegiestSubscriber()));

        }
    }

    /**
     * Checks the number with the server without sending an SMS. isGetVerifyCode stays false, so a
     * success only shows a passed toast.
     */
    final void validatePhoneNumIsExist(Void avoid) {
        String phoneNumText = phoneNum.getText().toString().trim();
        //先判断手机号是否为空
        if (TextUtils.isEmpty(phoneNumText)) {
            showToast(getString(R.string.validate_phone_number));
            return;
        }
        //判断手机号是否合法
        if (!Utils.matcherRegex(phoneNumText, "^((14[0-9])|(17[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$")) {
            showToast(getString(R.string.incorrect_phone_number));
            return;
        }

        compositeSubscription.add(getApiComponent()
                .dataStore()
                .postValidatePhoneNum(phoneNumText)
                .subscribe(new ValidatePhoneNumberSubscriber()));
    }

    /**
     * Handles the phone validation result for both the validate button and the get-code button,
     * choosing its follow-up by isGetVerifyCode.
     */
    private final class ValidatePhoneNumberSubscriber extends DefaultSubscriber<HttpResult> {

        @Override
        public void onCompleted() {
            // The field is null after onDestroy, so a completion that arrives after the screen is
            // gone skips the removal.
            if (compositeSubscription != null) {
                compositeSubscription.remove(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            isGetVerifyCode = false;
            showErrorMessage(new DefaultErrorBundle((Exception) e));
        }

        @Override
        public void onNext(HttpResult result) {
            if (isGetVerifyCode) {
                compositeSubscription.add(getApiComponent().dataStore()
                        .postSendSms(userName, 1)
                        .subscribe(new VerifyCodeSubscriber()));

                // The countdown starts as soon as the SMS request is issued, which disables the
                // button before the send result arrives; VerifyCodeSubscriber.onError cancels it
                // and re-enables the button.
                countDownTimer.start();
                isGetVerifyCode = false;
            } else {
                showToast(getString(R.string.validate_passed_phone_number));
            }
        }
    }

    private final class VerifyCodeSubscriber extends DefaultSubscriber<HttpResult> {

        @Override
        public void onCompleted() {
            if (compositeSubscription != null) {
                compositeSubscription.remove(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            // On failure the countdown is stopped and the button reset, so the user can request
            // another code straight away.
            showErrorMessage(new DefaultErrorBundle((Exception) e));
            countDownTimer.cancel();
            setVerifyViewEnabled(true, getString(R.string.login_get_verify_code_$));
        }

        @Override
        public void onNext(HttpResult result) {
            showToast(getString(R.string.validate_passed_verify_code));
        }
    }

    private final class RegiestSubscriber extends DefaultSubscriber<HttpResult<Login>> {

        @Override
        public void onCompleted() {
            if (compositeSubscription != null) {
                compositeSubscription.remove(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            showErrorMessage(new DefaultErrorBundle((Exception) e));
            countDownTimer.cancel();
            setVerifyViewEnabled(true, getString(R.string.login_get_verify_code_$));
        }

        @Override
        public void onNext(HttpResult<Login> result) {
            //注册成功，用返回的token等信息登录
            if (result.data != null) {
                // Stores the session from the registration reply when it carries user data, before
                // the separate login call stores it again in navigateToHome.
                LoginShared.login(RegiestActivity.this, result.token, result.data);
            }
            //登录，成功后跳转到主界面
            showLoadingDialog(getString(R.string.logging_in_$_));
            // Logs in with the phone number and password that were just registered;
            // LoginSubscriber handles the reply.
            compositeSubscription.add(getApiComponent().dataStore()
                    .postLogin(userName, passwordText)
                    .subscribe(new LoginSubscriber()));
        }
    }

    /**
     * Caches the logged-in user, drops any cached password, stores the session, closes the loading
     * dialog and opens MainActivity; LoginSubscriber.onCompleted then finishes this screen.
     */
    public void navigateToHome(HttpResult<Login> result) {
        LocalCache localCache = getApiComponent().localCache();
        localCache.refresh("LoginUserInfo", result.data);
        localCache.delete("LoginPassWord");

        LoginShared.login(RegiestActivity.this, result.token, result.data);

        dismissLoadingDialog();
        startActivity(new Intent(this, MainActivity.class));
    }

    public final class LoginSubscriber extends DefaultSubscriber<HttpResult<Login>> {
        @Override
        public void onCompleted() {
            if (compositeSubscription != null) {
                compositeSubscription.remove(this);
            }
            // Runs on completion, after onNext has started MainActivity, so the registration
            // screen leaves the back stack. A failed login goes to onError instead, and the screen
            // stays open.
            finish();
        }

        @Override
        public void onError(Throwable e) {
            dismissLoadingDialog();
            showErrorMessage(new DefaultErrorBundle((Exception) e));
        }

        @Override
        public void onNext(HttpResult<Login> result) {
            navigateToHome(result);
        }
    }

}
