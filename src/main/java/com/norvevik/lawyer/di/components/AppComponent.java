/*
 * Singleton root graph built from AppModule in LawyerApplication; page components such as
 * LoginComponent depend on it to obtain its DataStore.
 */
package com.norvevik.lawyer.di.components;

import android.content.Context;

import com.norvevik.lawyer.di.modules.AppModule;
import com.norvevik.lawyer.util.RxBus;
import com.norvevik.lawyer.util.ToastUtils;

import javax.inject.Singleton;

import dagger.Component;

/**
 * 应用级组件，整个应用只有一个。
 */
@Singleton
@Component(modules = AppModule.class)
public interface AppComponent extends ApiComponent {
    Context context();

    RxBus rxBus();

    ToastUtils toastUtils();
}
