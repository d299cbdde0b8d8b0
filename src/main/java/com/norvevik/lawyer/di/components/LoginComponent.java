/*
 * Page-level graph that depends on AppComponent for DataStore; it has no scope, so nothing it
 * creates is cached between injections.
 */
package com.norvevik.lawyer.di.components;

import com.norvevik.lawyer.di.modules.ActivityModule;
import com.norvevik.lawyer.ui.module.activity.LoginActivity;

import dagger.Component;

/**
 * 登录页的组件：注入 LoginPresenter。
 */
@Component(dependencies = AppComponent.class, modules = ActivityModule.class)
public interface LoginComponent {
    void inject(LoginActivity loginActivity);
}
