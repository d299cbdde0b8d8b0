/*
 * Tests changing the password and logging out from the settings screen, against the base test
 * case's server. Each test logs in, drives the activities through clicks and the intents they
 * start, then checks the server's side through the DataStore. await turns a request's reply or
 * error into one value to compare. CLEAR_TASK holds the two flags that a started screen must carry
 * to replace the task.
 */
package com.norvevik.lawyer.ui.module.m4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.norvevik.lawyer.AppTestCase;
import com.norvevik.lawyer.R;
import com.norvevik.lawyer.data.DataStore;
import com.norvevik.lawyer.data.cache.LocalCache;
import com.norvevik.lawyer.data.entity.base.HttpResult;
import com.norvevik.lawyer.data.entity.wrapper.LoginShared;
import com.norvevik.lawyer.data.exception.ErrorMessageFactory;
import com.norvevik.lawyer.ui.module.activity.LoginActivity;
import com.norvevik.lawyer.ui.module.activity.MainActivity;
import com.norvevik.lawyer.util.Md5Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.Observable;

public class SettingsTest extends AppTestCase {
    /**
     * Tests mask an intent's flags with this value, so both flags must be set, whatever others are
     * also present.
     */
    private static final int CLEAR_TASK = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;

    /** The reply of a request, or the text its error shows. */
    private Object await(Observable<? extends HttpResult> request) {
        Object[] outcome = new Object[1];
        // An error becomes the text ErrorMessageFactory makes for a user. A rejected request then
        // compares as its message string, and a success as its HttpResult.
        request.subscribe(r -> outcome[0] = r, e -> outcome[0] = ErrorMessageFactory.create(app(), (Exception) e));
        waitFor(() -> outcome[0] != null);
        return outcome[0];
    }

    @Test
    public void changePasswordRefusesWrongOldOneThenChangesIt() throws Exception {
        login();
        MySettingsActivity settings = Robolectric.buildActivity(MySettingsActivity.class).setup().get();
        settings.changePassword.performClick();
        Intent intent = nextStarted(settings);
        assertEquals(ChangePasswordActivity.class.getName(), intent.getComponent().getClassName());

        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        // The new password and its confirmation match, so only the old-password check can refuse
        // this.
        change.oldPassword.setText("654321");
        change.newPassword.setText("abc_123");
        change.confirmNewPassword.setText("abc_123");
        change.btnConfirm.performClick();
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal no screen was started, so nextStarted gives null.
        assertNull(nextStarted(change));

        // PASSWORD is the password that login used.
        change.oldPassword.setText(PASSWORD);
        Thread.sleep(1000); // throttleFirst passes one click a second
        change.btnConfirm.performClick();
        waitFor(() -> change.getString(R.string.password_changed_successful).equals(ShadowToast.getTextOfLatestToast()));
        Intent main = nextStarted(change);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(CLEAR_TASK, main.getFlags() & CLEAR_TASK);

        DataStore dataStore = app().getAppComponent().dataStore();
        // The server now refuses the old password with its error text.
        assertEquals("用户名或密码错误", await(dataStore.postLogin(PHONE, Md5Utils.toMd5(PASSWORD))));
        // The new password logs in, and the reply carries code 1.
        assertEquals(1, ((HttpResult) await(dataStore.postLogin(PHONE, Md5Utils.toMd5("abc_123")))).code);
    }

    @Test
    public void logoutEndsSessionClearsTokenAndShowsLogin() {
        login();
        // Sets the online flag, so the test can check that logout clears it.
        LoginShared.saveOnLineStatus(app(), true);
        LocalCache localCache = app().getAppComponent().localCache();
        // Keeps the session cookies so they can be put back after logout.
        String[] cookies = localCache.get("AccessCooikies", String[].class);
        MySettingsActivity settings = Robolectric.buildActivity(MySettingsActivity.class).setup().get();
        settings.logout.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirms the logout dialog with its positive button.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the intent once nextStarted returns one.
        waitFor(() -> (started[0] = nextStarted(settings)) != null);
        assertEquals(LoginActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(CLEAR_TASK, started[0].getFlags() & CLEAR_TASK);
        // The access token, id and online flag are cleared, and the cached cookies are removed.
        assertNull(LoginShared.getAccessToken(settings));
        assertNull(LoginShared.getId(settings));
        assertFalse(LoginShared.getOnLine(settings));
        assertNull(localCache.get("AccessCooikies", String[].class));
        // the server ended the session too: its old cookie opens nothing
        localCache.refresh("AccessCooikies", cookies);
        // With the old cookie put back, an authenticated request still gets the server's
        // login-required message.
        assertEquals("请先登录", await(app().getAppComponent().dataStore().getLawyerAuthBasic()));
    }
}
