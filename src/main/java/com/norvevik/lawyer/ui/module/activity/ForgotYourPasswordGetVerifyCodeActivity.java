/*
 * First step of password recovery: the user enters a phone number, requests an SMS code, and
 * submits the code for checking. Throttled clicks on the "get code" text call getVerifyCode, which
 * validates the number, posts the SMS request and starts a countdown that keeps the text disabled.
 * Confirm clicks call bringToForgotYourPasswordActivity, which posts the phone and code for
 * checking. When the check succeeds, ForgotYourPasswordActivity opens with both values as extras
 * and this screen finishes. Both requests share one CompositeSubscription, which onDestroy cancels
 * along with the countdown.
 */
package com.norvevik.lawyer.ui.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.data.entity.base.HttpResult;
import com.norvevik.lawyer.data.exception.DefaultErrorBundle;
import com.norvevik.lawyer.data.exception.ErrorBundle;
import com.norvevik.lawyer.data.exception.ErrorMessageFactory;
import com.norvevik.lawyer.interactor.DefaultSubscriber;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity;
import com.norvevik.lawyer.util.CountDown;
import com.norvevik.lawyer.util.Utils;
import com.jakewharton.rxbinding.view.RxView;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.concurrent.TimeUnit;

import rx.subscriptions.CompositeSubscription;

public class ForgotYourPasswordGetVerifyCodeActivity extends BaseToolbarActivity {
    @BindView(R.id.phoneNum)
    MaterialEditText phoneNum;
    @BindView(R.id.verifyCode)
    MaterialEditText verifyCode;
    @BindView(R.id.getVerifyCode)
    TextView getVerifyCode;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;
    /**
     * Created in initListeners; started when a code is requested, and cancelled when either
     * request fails and again in onDestroy.
     */
    private CountDown countDownTimer;
    private CompositeSubscription compositeSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgotpwd_verify_code;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        btnConfirm.setText(getString(R.string.next_step));
        compositeSubscription = new CompositeSubscription();
    }

    @Override
    protected void initData() {
        setToolbarTitle(getString(R.string.forgotyourpwd));

    }

    @Override
    protected void initListeners() {
        // Each view keeps only the first click per second, so a double tap does not send two SMS
        // requests or two checks.
        RxView.clicks(getVerifyCode).throttleFirst(1, TimeUnit.SECONDS).subscribe((v) -> getVerifyCode(v));
        RxView.clicks(btnConfirm).throttleFirst(1, TimeUnit.SECONDS).subscribe((v) -> bringToForgotYourPasswordActivity(v));
        // onTick shows the whole seconds left, using integer division: 59999 ms becomes "59秒".
        // onFinish re-enables the text with its normal label.
        countDownTimer = CountDown.getDefault(new CountDown.CountDownCallback() {
            @Override
            public void onFinish() {
                setVerifyViewEnabled(true, getString(R.string.login_get_verify_code_$));
            }

            @Override
            public void onTick(long millisUntilFinished) {
                setVerifyViewEnabled(false, (millisUntilFinished / 1000) + "秒");
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != compositeSubscription && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }
        // Cancelling the countdown stops ticks from updating views after the activity is gone.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    private void setVerifyViewEnabled(boolean enabled, String text) {
        // The enabled state and the label always change together, so a disabled link always shows
        // the countdown.
        getVerifyCode.setEnabled(enabled);
        getVerifyCode.setText(text);
    }

    /**
     * An empty number only gets a toast. The pattern accepts 11 digits that start with 13, 14, 17
     * or 18 followed by any digit, or with 15 followed by a digit other than 4: "15512345678"
     * passes and "15412345678" fails. The countdown starts as soon as the request is subscribed,
     * not when the reply arrives.
     */
    final void getVerifyCode(Void v) {
        String telephone = phoneNum.getText().toString().trim();
        if (TextUtils.isEmpty(telephone)) {
            showToast(getString(R.string.validate_phone_number));
        } else if (!Utils.matcherRegex(telephone, "^((14[0-9])|(17[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$")) {
            showToast(getString(R.string.incorrect_phone_number));
        } else {
            compositeSubscription.add(getApiComponent().dataStore().postForgotPasswordSms(telephone, 4)
                    .subscribe(new VerifyCodeSubscriber()));
            countDownTimer.start();
        }
    }

    /**
     * Unlike getVerifyCode, failures here set field errors instead of showing toasts. The phone is
     * checked first, so an empty phone fails the pattern and gets the incorrect-number error.
     */
    final void bringToForgotYourPasswordActivity(Void v) {
        String verifyCodeStr = verifyCode.getText().toString().trim();
        String telephone = phoneNum.getText().toString().trim();
        if (!Utils.matcherRegex(telephone, "^((14[0-9])|(17[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$")) {
            phoneNum.setError(getString(R.string.incorrect_phone_number));
        } else if (TextUtils.isEmpty(verifyCodeStr)) {
            verifyCode.setError(getString(R.string.validate_verify_code_not_null));
        } else {
            // The field texts are read and trimmed again here; they hold the same values as the
            // locals above.
            compositeSubscription.add(getApiComponent().dataStore().postCheckSmsCode(phoneNum.getText().toString().trim(), verifyCode.getText().toString().trim())
                    .subscribe(new BringToLoginActivitySubscriber()));
        }
    }

    /**
     * onNext starts ForgotYourPasswordActivity with the trimmed phone and code as extras;
     * onCompleted then finishes this screen so that Back skips it.
     */
    private final class BringToLoginActivitySubscriber extends DefaultSubscriber<HttpResult> {
        @Override
        public void onCompleted() {
            if (null != compositeSubscription) {
                compositeSubscription.remove(this);
            }
            finish();
        }

        @Override
        public void onError(Throwable e) {
            // A failed check also stops any running countdown and re-enables the "get code" text
            // so a new code can be requested at once.
            showErrorMessage(new DefaultErrorBundle((Exception) e));
            countDownTimer.cancel();
            setVerifyViewEnabled(true, getString(R.string.login_get_verify_code_$));
        }

        @Override
        public void onNext(HttpResult wrapper) {
            Intent intent = new Intent(ForgotYourPasswordGetVerifyCodeActivity.this, ForgotYourPasswordActivity.class);
            intent.putExtra("phoneNum", phoneNum.getText().toString().trim());
            intent.putExtra("verifyCode", verifyCode.getText().toString().trim());
            startActivity(intent);
        }
    }

    private void showErrorMessage(ErrorBundle errorBundle) {
        // Maps the exception to user-facing text with this activity as the context and shows it as
        // a toast.
        String errorMessage = ErrorMessageFactory.create(this, errorBundle.getException());
        showToast(errorMessage);
    }

    /**
     * Handles the SMS request. Success only shows a toast, and the screen stays open for entering
     * the code. An error cancels the countdown started in getVerifyCode and restores the label.
     */
    private final class VerifyCodeSubscriber extends DefaultSubscriber<HttpResult> {
        @Override
        public void onCompleted() {
            if (null != compositeSubscription) {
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
        public void onNext(HttpResult wrapper) {
            showToast(getString(R.string.validate_passed_verify_code));
        }
    }
}
