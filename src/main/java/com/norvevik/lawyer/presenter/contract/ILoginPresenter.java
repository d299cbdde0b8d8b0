/*
 * Callbacks the login page implements for LoginPresenter: input errors, loading state, error text,
 * navigation with the login result, and a Context for resolving messages.
 */
package com.norvevik.lawyer.presenter.contract;

import android.content.Context;

import com.norvevik.lawyer.data.entity.base.HttpResult;
import com.norvevik.lawyer.data.entity.other.Login;

/**
 * 登录页面。
 */
public interface ILoginPresenter {
    void setUsernameError();

    void setPasswordError();

    void navigateToHome(HttpResult<Login> httpResult);

    Context context();

    void showLoading();

    void hideLoading();

    void showError(String message);
}
