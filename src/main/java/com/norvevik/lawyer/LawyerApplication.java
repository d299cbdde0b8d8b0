package com.norvevik.lawyer;

import android.app.Application;

import com.anupcowkur.reservoir.Reservoir;
import com.norvevik.lawyer.di.components.AppComponent;
import com.norvevik.lawyer.di.components.DaggerAppComponent;
import com.norvevik.lawyer.di.modules.AppModule;

public class LawyerApplication extends Application {
    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        Reservoir.init(this);
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
