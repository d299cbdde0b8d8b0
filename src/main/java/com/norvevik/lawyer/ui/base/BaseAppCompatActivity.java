/*
 * Fixes the order in which every screen starts: the layout is set before Butter Knife binds
 * fields, then the toolbar, view, data and listener hooks run in turn. Each hook can therefore use
 * bound views and whatever the earlier hooks set up. The class also gives subclasses the app's
 * Dagger components, a single blocking progress dialog, toast and keyboard helpers, and an error
 * filter for callbacks.
 */
package com.norvevik.lawyer.ui.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norvevik.lawyer.LawyerApplication;
import com.norvevik.lawyer.di.components.ApiComponent;
import com.norvevik.lawyer.di.components.AppComponent;
import com.norvevik.lawyer.di.modules.ActivityModule;

/**
 * 所有页面的基类：设置布局、绑定控件，再依次调用 initToolbarOnCreate、initViews、initData、
 * initListeners。
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {
    /**
     * At most one dialog is tracked; showing another dismisses the old one first.
     */
    protected Dialog loadingDialog;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        initToolbarOnCreate(savedInstanceState);
        initViews(savedInstanceState);
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any visible loading dialog so its window is not left attached to an activity
        // being destroyed.
        dismissLoadingDialog();
        unbinder.unbind();
    }

    protected abstract int getLayoutId();

    protected abstract void initToolbarOnCreate(Bundle savedInstanceState);

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void initListeners();

    public AppComponent getAppComponent() {
        return ((LawyerApplication) getApplication()).getAppComponent();
    }

    public ApiComponent getApiComponent() {
        // The app component also serves as the API component, so both getters return the same
        // object.
        return getAppComponent();
    }

    public ActivityModule getActivityModule() {
        return new ActivityModule(this);
    }

    protected void showToast(String message) {
        getAppComponent().toastUtils().showToast(message);
    }

    protected void showLoadingDialog(String message) {
        dismissLoadingDialog();
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(message);
        // Not cancelable, so the back key can't close it; only dismissLoadingDialog, including the
        // call in onDestroy, closes it.
        dialog.setCancelable(false);
        loadingDialog = dialog;
        loadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void hideSoftInput() {
        View view = getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (view != null) {
            hideSoftInput(view);
        }
    }

    protected void hideSoftInput(View view) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 出错时提示错误并返回 false，没有错误时返回 true。
     */
    protected boolean filterException(Exception e) {
        if (e != null) {
            showToast(e.getMessage());
            return false;
        }
        return true;
    }
}
