package com.norvevik.lawyer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvevik.lawyer.data.entity.base.HttpResult;
import com.norvevik.lawyer.data.entity.other.Login;
import com.norvevik.lawyer.data.entity.wrapper.LoginShared;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.LawyerServer;

/**
 * Runs each test against a fresh stand-in backend on 127.0.0.1, the app pointed at it through api.host.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "123456";

    protected LawyerServer server;

    @Before
    public void startServer() {
        server = LawyerServer.start(0);
        System.setProperty("api.host", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected LawyerApplication app() {
        return (LawyerApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Lets the main looper run, its clock moving with real time, until the condition holds (requests
     * run on IO threads), at most 10 s.
     */
    protected static void waitFor(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
            assertTrue("condition not reached", condition.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logs the seeded lawyer in through the data store, as the login screen does. */
    protected void login() {
        HttpResult<Login>[] result = new HttpResult[1];
        app().getAppComponent().dataStore().postLogin(PHONE, PASSWORD).subscribe(r -> result[0] = r);
        waitFor(() -> result[0] != null);
        LoginShared.login(app(), result[0].token, result[0].data);
    }

    /** Drags the list down by 2000 px, back to its top and on into a pull, and lets go. */
    protected static void pull(View list) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 70; y <= 2050; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 2050, 0));
    }

    /** The activity the given one started last, or null. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Every visible text under the view, in order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
