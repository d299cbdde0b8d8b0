/*
 * Shows a username and password login form, fills in the last user name from a local cache, and
 * passes the credentials to an injected LoginPresenter. The presenter answers through the
 * ILoginPresenter callbacks here: field errors, the loading dialog, general errors, or
 * navigateToHome. initViews builds the Dagger component and attaches this view to the presenter,
 * so it has to run before the click handlers that call the presenter. onDestroy detaches it again.
 * Static helpers let other activities open this screen for a result, or first check for a stored
 * access token and a network connection.
 */
package com.norvevik.lawyer.ui.module.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.anupcowkur.reservoir.ReservoirGetCallback;
import com.norvevik.lawyer.R;
import com.norvevik.lawyer.data.cache.LocalCache;
import com.norvevik.lawyer.data.entity.base.HttpResult;
import com.norvevik.lawyer.data.entity.other.Login;
import com.norvevik.lawyer.data.entity.wrapper.LoginShared;
import com.norvevik.lawyer.data.util.Logger;
import com.norvevik.lawyer.di.components.DaggerLoginComponent;
import com.norvevik.lawyer.di.components.LoginComponent;
import com.norvevik.lawyer.interfaces.KeyboardListener;
import com.norvevik.lawyer.presenter.contract.ILoginPresenter;
import com.norvevik.lawyer.presenter.implement.LoginPresenter;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity;
import com.norvevik.lawyer.ui.widget.dialog.AlertDialogUtils;
import com.norvevik.lawyer.util.Md5Utils;
import com.norvevik.lawyer.util.Utils;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * 登 录
 */
public class LoginActivity extends BaseToolbarActivity implements ILoginPresenter {
    /**
     * Request code used by startForResult, so that a caller's onActivityResult can recognise a
     * result from this screen. Its value comes from Utils when the class loads.
     */
    public static final int REQUEST_LOGIN = Utils.generateRequestCode();
    /**
     * The one-argument overloads put -1 here when the caller has no action code.
     */
    public static final String EXTRA_ACTION_CODE = "actionCode";
    @BindView(R.id.etUsername)
    EditText etUsername;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;
    @BindView(R.id.tvForgotPsd)
    TextView tvForgotPsd;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @Inject
    LoginPresenter presenter;
    LoginComponent loginComponent;

    public static void startForResult(@NonNull Activity activity, int actionCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(EXTRA_ACTION_CODE, actionCode);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
    }

    public static void startForResult(@NonNull Activity activity) {
        startForResult(activity, -1);
    }

    /**
     * Returns true only when an access token is stored and the network type is not 0. Otherwise it
     * shows a re-login dialog and returns false without starting anything. The token is checked
     * first, so an empty token while offline shows need_login_tip, not the network message.
     */
    public static boolean startForResultWithLoginCheck(@NonNull Activity activity, int actionCode) {
       if ( TextUtils.isEmpty(LoginShared.getAccessToken(activity)) ){
           showReLoginDialog(activity, actionCode, R.string.need_login_tip);
       } else if (Utils.getNetworkType(activity) == 0){
           showReLoginDialog(activity, actionCode, R.string.network_not_found_and_re_login);
       } else{
           return true;
       }

        return false;
    }

    public static boolean startForResultWithLoginCheck(@NonNull Activity activity) {
        return startForResultWithLoginCheck(activity, -1);
    }

    private static void showReLoginDialog(@NonNull Activity activity, int actionCode, @StringRes int message){
        AlertDialogUtils.createBuilderWithAutoTheme(activity)
                .setMessage(message)
                .setPositiveButton(R.string.login_toolbar_title,
                        (dialog, which) -> {
                    // The dialog cannot be cancelled, so this button is the only way out. It opens
                    // login with the same action code and then finishes the calling activity.
                    startForResult(activity, actionCode);
                    activity.finish();
                }).setCancelable(false).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initInjector();
        presenter.attachView(this);
        // The up arrow is turned off, so the toolbar offers no back navigation from this screen.
        setDisplayHomeAsUpEnabled(false);
        setToolbarTitle(getString(R.string.login_toolbar_title));
        btnConfirm.setText(getString(R.string.login_toolbar_title));
    }

    @Override
    protected void initData() {
        LocalCache localCache = getApiComponent().localCache();
        // The cached Login from the last successful login arrives in a callback. If it has a
        // non-empty name, the field is filled and focus moves to the password. A failed lookup
        // reaches onFailure and is ignored.
        localCache.get("LoginUserInfo", Login.class, new ReservoirGetCallback<Login>() {
            @Override
            public void onSuccess(Login data) {
                if (data != null && !TextUtils.isEmpty(data.userName)) {
                    etUsername.setText(data.userName);
                    etPassword.requestFocus();
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    @Override
    protected void initListeners() {
        // throttleFirst passes the first click and drops further clicks for one second, so a
        // double tap sends only one login request.
        RxView.clicks(btnConfirm).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::bringToActivity);
        RxView.clicks(tvForgotPsd).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::bringToForgotYourPasswordGetVerifyCodeActivity);
        setToolbarRightTitleOnClickListener(getString(R.string.login_toolbar_title_right), -1, this::bringToRegiestActivity);
        KeyboardListener.setListener(this, new KeyboardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                LocalCache localCache = getApiComponent().localCache();
                // Saves the latest soft keyboard height under KeyBoardHeight. Hide events do
                // nothing.
                localCache.refresh("KeyBoardHeight", height);
            }

            @Override
            public void keyBoardHide(int height) {

            }
        });
        // scroll to the bottom shortly after the password field is touched
        etPassword.setOnTouchListener((v, event) -> {
            // Stops parent views from taking over this touch gesture. The listener returns false,
            // so the EditText still handles the touch itself (focus, cursor).
            etPassword.getParent().requestDisallowInterceptTouchEvent(true);
            changeScrollView();

            return false;
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached so that later results do not call back into a destroyed
        // activity.
        presenter.detachView();
    }

    @Override
    public void setUsernameError() {
        etUsername.requestFocus();
        etUsername.setError(getString(R.string.error_username_notnull));
    }

    @Override
    public void setPasswordError() {
        etPassword.requestFocus();
        etPassword.setError(getString(R.string.password_error));
    }

    @Override
    public void navigateToHome(HttpResult<Login> httpResult) {
        Login data = httpResult.data;
        LocalCache localCache = getApiComponent().localCache();
        // The user is cached under LoginUserInfo so that initData can fill in the name next time.
        // The LoginPassWord entry is then removed and the token saved through LoginShared. After
        // that MainActivity opens and login finishes, which removes it from the back stack.
        localCache.refresh("LoginUserInfo", data);
        localCache.delete("LoginPassWord");
        LoginShared.login(this, httpResult.token, data);

        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public Context context() {
        return this;
    }

    @Override
    public void showLoading() {
        showLoadingDialog(getString(R.string.logging_in_$_));
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showError(String message) {
        // Dismisses any loading dialog first, so both local validation errors and presenter errors
        // end the loading state before the toast.
        hideLoading();
        Logger.e(message);
        showToast(message);
    }

    private void initInjector() {
        loginComponent = DaggerLoginComponent.builder()
                .activityModule(getActivityModule())
                .appComponent(getAppComponent())
                .build();

        loginComponent.inject(this);
    }

    private void changeScrollView() {
        // Waits 500 ms before scrolling to the form's bottom, which gives the keyboard time to
        // open. Scrolling to the measured height overshoots, and ScrollView clamps it to its
        // maximum scroll. Each touch posts a new delayed scroll.
        new Handler().postDelayed(()-> scrollView.scrollTo(0, scrollView.getMeasuredHeight()), 500);
    }

    final void bringToActivity(Void aVoid) {
        // The empty checks use the raw text, so a field holding only spaces counts as filled. Only
        // the Md5Utils digest of the password reaches validateCredentials.
        if (TextUtils.isEmpty(etUsername.getText().toString())) {
            showError("用户名不能为空");
        } else if (TextUtils.isEmpty(etPassword.getText().toString())) {
            showError("密码不能为空");
        } else {
                presenter.validateCredentials(etUsername.getText().toString(), Md5Utils.toMd5(etPassword.getText().toString()));
        }
    }

    final void bringToForgotYourPasswordGetVerifyCodeActivity(Void aVoid) {
        startActivity(new Intent(this, ForgotYourPasswordGetVerifyCodeActivity.class));
    }

    private void bringToRegiestActivity() {
        startActivity(new Intent(this, RegiestActivity.class));
    }
}
