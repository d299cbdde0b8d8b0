/*
 * Sets up process-wide state once at startup: it initialises Reservoir storage, builds the single
 * AppComponent from which pages get DataStore, LocalCache and other shared objects, and listens
 * for connectivity broadcasts.
 */
package com.norvevik.lawyer;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.anupcowkur.reservoir.Reservoir;
import com.norvevik.lawyer.di.components.AppComponent;
import com.norvevik.lawyer.di.components.DaggerAppComponent;
import com.norvevik.lawyer.di.modules.AppModule;
import com.norvevik.lawyer.receiver.NetWorkConnectedReceiver;

public class LawyerApplication extends Application {
    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any LocalCache access, because LocalCache calls Reservoir directly, and
        // so does the cookie jar behind every request.
        Reservoir.init(this);
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        registerReceiver(new NetWorkConnectedReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
