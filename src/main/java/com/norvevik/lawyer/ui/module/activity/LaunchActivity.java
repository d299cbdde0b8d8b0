/*
 * Shows the launch layout briefly and then opens MainActivity. initViews sends an empty message to
 * DummyHandler, which posts dummyRunnable with a 100 ms delay. The runnable starts MainActivity
 * and finishes this screen only if Utils.isAlive still accepts the activity. The handler reaches
 * the activity only through a WeakReference.
 */
package com.norvevik.lawyer.ui.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.base.BaseAppCompatActivity;
import com.norvevik.lawyer.util.Utils;

import java.lang.ref.WeakReference;

public class LaunchActivity extends BaseAppCompatActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launch;
    }

    @Override
    protected void initToolbarOnCreate(Bundle savedInstanceState) {}

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Reuses the existing handler if initViews runs again.
        if (dummyHandler == null) {
            dummyHandler = new DummyHandler(this);
        }
        dummyHandler.obtainMessage().sendToTarget();
    }

    @Override
    protected void initData() {}

    @Override
    protected void initListeners() {}

    private Runnable dummyRunnable = () -> {
        // Skips the jump when the launch screen is judged no longer alive after the delay.
        if (Utils.isAlive(this)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    };

    /** 跳转页面逻辑 */
    private static class DummyHandler extends Handler {
        private WeakReference<LaunchActivity> weakReference;

        DummyHandler(LaunchActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LaunchActivity activity = weakReference.get();
            // Does nothing if the activity has already been collected when the message arrives.
            if (activity != null) {
                activity.dummyHandler.postDelayed(activity.dummyRunnable, 100);
            }
        }
    }

    private DummyHandler dummyHandler;

}
