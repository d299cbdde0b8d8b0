/*
 * Implements LoginComponent: inject fills a LoginActivity through LoginActivity_MembersInjector.
 * The presenter comes from a provider that builds a new LoginPresenter on every get, using the
 * AppComponent's DataStore. Both an ActivityModule and an AppComponent must be set before build().
 * Each setter rejects null with NullPointerException, and build reports a missing one with
 * IllegalStateException.
 */
package com.norvevik.lawyer.di.components;

import com.norvevik.lawyer.di.modules.ActivityModule;
import com.norvevik.lawyer.presenter.implement.LoginPresenter;
import com.norvevik.lawyer.ui.module.activity.LoginActivity;
import com.norvevik.lawyer.ui.module.activity.LoginActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DaggerLoginComponent implements LoginComponent {
  private Provider<LoginPresenter> loginPresenterProvider;
  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  private DaggerLoginComponent(Builder builder) {
    assert builder != null;
    AppComponent appComponent = builder.appComponent;
    // There is no caching, so each injection gets its own presenter, while all presenters share
    // the app-wide DataStore.
    this.loginPresenterProvider = () -> new LoginPresenter(appComponent.dataStore());
    this.loginActivityMembersInjector = LoginActivity_MembersInjector.create(loginPresenterProvider);
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    loginActivityMembersInjector.injectMembers(loginActivity);
  }

  public static final class Builder {
    private ActivityModule activityModule;
    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * The checks run in order, so when both are missing the ActivityModule error is the one
     * reported.
     */
    public LoginComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerLoginComponent(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      if (appComponent == null) {
        throw new NullPointerException("appComponent");
      }
      this.appComponent = appComponent;
      return this;
    }
  }
}
