/*
 * Drives login between the page and DataStore. The page attaches with attachView, calls
 * validateCredentials and detaches with detachView. Input is checked locally before any request. A
 * valid pair starts postLogin, whose LoginSubscriber hides loading and either forwards the result
 * or shows an ErrorMessageFactory message.
 */
package com.norvevik.lawyer.presenter.implement;

import android.text.TextUtils;

import com.norvevik.lawyer.data.DataStore;
import com.norvevik.lawyer.data.entity.base.HttpResult;
import com.norvevik.lawyer.data.entity.other.Login;
import com.norvevik.lawyer.data.exception.ErrorMessageFactory;
import com.norvevik.lawyer.interactor.DefaultSubscriber;
import com.norvevik.lawyer.presenter.contract.ILoginPresenter;

import javax.inject.Inject;

import rx.Subscription;

/**
 * 登录：检查输入，请求登录接口，再把结果交给页面。
 */
public class LoginPresenter {
    private final DataStore dataStore;
    private ILoginPresenter view;
    private Subscription subscription;

    @Inject
    public LoginPresenter(DataStore dataStore) {
        this.dataStore = dataStore;
    }

    public void attachView(ILoginPresenter view) {
        this.view = view;
    }

    /**
     * Unsubscribing stops delivery of a pending response, and clearing view makes any late
     * callback skip the page.
     */
    public void detachView() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        view = null;
    }

    /**
     * Requires an attached view, since view is used here without a null check. The username is
     * checked first, so when both fields are empty only the username error appears.
     */
    public void validateCredentials(String username, String password) {
        if (TextUtils.isEmpty(username)) {
            view.setUsernameError();
        } else if (TextUtils.isEmpty(password)) {
            view.setPasswordError();
        } else {
            view.showLoading();
            subscription = dataStore.postLogin(username, password).subscribe(new LoginSubscriber());
        }
    }

    private final class LoginSubscriber extends DefaultSubscriber<HttpResult<Login>> {
        @Override
        public void onError(Throwable e) {
            if (view != null) {
                view.hideLoading();
                view.showError(ErrorMessageFactory.create(view.context(), (Exception) e));
            }
        }

        @Override
        public void onNext(HttpResult<Login> httpResult) {
            if (view != null) {
                view.hideLoading();
                // The whole HttpResult goes to the page, including its token and Login data.
                view.navigateToHome(httpResult);
            }
        }
    }
}
