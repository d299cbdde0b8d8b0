/*
 * Runs the account screens end to end against the test backend: login, registration, password
 * reset and posting registration details. The helpers build each activity with Robolectric, click
 * its views, and wait on toasts or on the screen finishing. Each next screen is built from the
 * intent the previous one started, so every flow passes through real intents. SMS codes are read
 * back from the server. One test reads the server's private seed through reflection to check what
 * a post stored.
 */
package com.norvevik.lawyer.ui.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvevik.lawyer.AppTestCase;
import com.norvevik.lawyer.R;
import com.norvevik.lawyer.data.entity.other.Login;
import com.norvevik.lawyer.data.entity.wrapper.LoginShared;
import com.norvevik.lawyer.ui.widget.editor.IntegerEditorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import backend.LawyerServer;

public class AccountTest extends AppTestCase {

    /** The screens' buttons pass one click a second (throttleFirst on the wall clock). */
    private static void clickAgain(TextView view) throws InterruptedException {
        // Needed before any second click on the same button within a test; without the pause that
        // click would be dropped.
        Thread.sleep(1000);
        view.performClick();
    }

    private static void waitForToast(String text) {
        // Only the latest toast is compared, so a matching toast left as latest by an earlier step
        // would satisfy the wait at once.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Runs the main thread's tasks one by one until the screen finishes, then destroys it at once as the
     * system would, which cancels the requests it still has pending.
     */
    private static <T extends Activity> T finished(ActivityController<T> controller) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At most 1000 rounds. An idle looper gets a 10 ms sleep so IO threads can post back.
        // Otherwise exactly one task runs, so the loop stops as soon as the screen is finishing.
        for (int i = 0; i < 1000 && !controller.get().isFinishing(); i++) {
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
        return controller.pause().stop().destroy().get();
    }

    /** The intent the activity started last, checked to open the given screen. */
    private static Intent opened(Activity activity, Class<?> screen) {
        Intent intent = nextStarted(activity);
        // A null intent is compared as null, so a screen that started nothing fails with the
        // expected name rather than a NullPointerException.
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** Fills the login screen, clicks log in and waits until it reaches the main screen. */
    private static LoginActivity logIn(String phone, String password) throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        controller.get().etUsername.setText(phone);
        controller.get().etPassword.setText(password);
        controller.get().btnConfirm.performClick();
        LoginActivity login = finished(controller);
        opened(login, MainActivity.class);
        return login;
    }

    @Test
    public void logInShowsServerMessageThenReachesMainAndKeepsToken() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.etUsername.setText(PHONE);
        // With a wrong password the server's message arrives as a toast, the latest dialog is
        // closed, the screen stays open and no token is stored.
        login.etPassword.setText("654321");
        login.btnConfirm.performClick();
        waitForToast("用户名或密码错误");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        assertNull(LoginShared.getAccessToken(login));

        login.etPassword.setText(PASSWORD);
        // The same button was clicked above, so the throttle pause is needed before this click.
        clickAgain(login.btnConfirm);
        waitFor(login::isFinishing);
        opened(login, MainActivity.class);
        assertNotNull(LoginShared.getAccessToken(login));
        // Login caches the user record under LoginUserInfo and leaves nothing under LoginPassWord.
        assertEquals(PHONE, app().getAppComponent().localCache().get("LoginUserInfo", Login.class).userName);
        assertNull(app().getAppComponent().localCache().get("LoginPassWord", String.class));
        // the session cookie came with it
        assertNotNull(app().getAppComponent().localCache().get("AccessCooikies", String[].class));

        // the next login screen offers the user name it kept
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(PHONE, next.etUsername.getText().toString());
    }

    @Test
    public void registerChecksPhoneUsesServerCodeNeedsAgreementThenLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The toolbar's right title on the login screen opens registration.
        login.findViewById(R.id.toolbar_right_title).performClick();
        // Registration is built from the intent the login screen started, so it runs exactly as it
        // would after that tap.
        ActivityController<RegiestActivity> controller = Robolectric.buildActivity(RegiestActivity.class,
                opened(login, RegiestActivity.class)).setup();
        RegiestActivity regiest = controller.get();
        regiest.phoneNum.setText("12345678901");
        regiest.validatePhoneNum.performClick();
        // The rejected number gives its toast without any wait, so the check ends before the
        // screen's first step completes.
        assertEquals(regiest.getString(R.string.incorrect_phone_number), ShadowToast.getTextOfLatestToast());

        // a registered number gets no code
        regiest.phoneNum.setText(PHONE);
        regiest.getVerifyCode.performClick();
        waitForToast("该手机号已注册");
        // smsCode returns null here, so the server sent this number no code.
        assertNull(server.smsCode(PHONE, 1));

        String phone = "13912345678";
        regiest.phoneNum.setText(phone);
        // Both buttons were already clicked in this test, so each second click goes through
        // clickAgain.
        clickAgain(regiest.validatePhoneNum);
        waitForToast(regiest.getString(R.string.validate_passed_phone_number));
        clickAgain(regiest.getVerifyCode);
        waitForToast(regiest.getString(R.string.validate_passed_verify_code));
        assertFalse(regiest.getVerifyCode.isEnabled());

        // The code is read back from the server, so the test needs no real SMS.
        regiest.verifyCode.setText(server.smsCode(phone, 1));
        regiest.password.setText("abc123");
        regiest.confirmPassword.setText("abc123");
        regiest.btnConfirm.performClick();
        // The first confirm click leaves the agreement unchecked, which gives the agreement toast
        // at once.
        assertEquals(regiest.getString(R.string.validate_lawyer_agreement), ShadowToast.getTextOfLatestToast());

        regiest.cbAgreement.setChecked(true);
        clickAgain(regiest.btnConfirm);
        finished(controller);
        opened(regiest, MainActivity.class);
        assertNotNull(LoginShared.getAccessToken(regiest));
        assertEquals(phone, app().getAppComponent().localCache().get("LoginUserInfo", Login.class).userName);
        // Like login, registration caches the user record but stores no password.
        assertNull(app().getAppComponent().localCache().get("LoginPassWord", String.class));

        // the login screen (MD5 password) knows the new account too
        logIn(phone, "abc123");
    }

    @Test
    public void forgotPasswordChecksCodeSetsNewPasswordForLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.tvForgotPsd.performClick();
        ForgotYourPasswordGetVerifyCodeActivity step1 = Robolectric.buildActivity(
                ForgotYourPasswordGetVerifyCodeActivity.class,
                opened(login, ForgotYourPasswordGetVerifyCodeActivity.class)).setup().get();
        step1.phoneNum.setText(PHONE);
        step1.getVerifyCode.performClick();
        waitForToast(step1.getString(R.string.validate_passed_verify_code));
        // The code is fetched only after the success toast, once the server has recorded it.
        String code = server.smsCode(PHONE, 4);

        // Prefixing 0 makes the code one character longer and so wrong. The server's error then
        // arrives as a toast, no screen starts and the get-code button stays enabled.
        step1.verifyCode.setText("0" + code);
        step1.btnConfirm.performClick();
        waitForToast("验证码错误");
        assertNull(nextStarted(step1));
        assertTrue(step1.getVerifyCode.isEnabled());

        step1.verifyCode.setText(code);
        clickAgain(step1.btnConfirm);
        waitFor(step1::isFinishing);
        // Step two is built from the intent step one started, so any extras step one put on it
        // reach it.
        Intent intent = opened(step1, ForgotYourPasswordActivity.class);

        ForgotYourPasswordActivity step2 = Robolectric.buildActivity(ForgotYourPasswordActivity.class, intent)
                .setup().get();
        step2.password.setText("new_pw1");
        step2.confirmPassword.setText("new_pw1");
        step2.btnConfirm.performClick();
        waitFor(step2::isFinishing);
        assertEquals(step2.getString(R.string.password_changed_successful), ShadowToast.getTextOfLatestToast());
        // A changed password leads back to the login screen. Logging in with the new password then
        // shows that the server stored it.
        opened(step2, LoginActivity.class);

        logIn(PHONE, "new_pw1");
    }

    @Test
    public void registrationInfoPostsEditedPriceAndDescriptionThenGoesHome() throws Exception {
        // Logs the seeded lawyer in first, storing the token before the screen is built.
        login();
        InfomationRegiestActivity info = Robolectric.buildActivity(InfomationRegiestActivity.class).setup().get();
        info.itemRecoverPrice.performClick();
        Intent editor = opened(info, IntegerEditorActivity.class);
        // receiveResult delivers the editor's answer as onActivityResult would, with the value
        // under the extra key the screen reads.
        shadowOf(info).receiveResult(editor, Activity.RESULT_OK,
                new Intent().putExtra("generalResultInfoFromCallbackStringDataActivity", "300"));
        assertTrue(texts(info.itemRecoverPrice).contains("300"));
        // leaving the editor with no result keeps the price
        info.itemRecoverPrice.performClick();
        // A cancelled result carries null data.
        shadowOf(info).receiveResult(opened(info, IntegerEditorActivity.class), Activity.RESULT_CANCELED, null);
        assertTrue(texts(info.itemRecoverPrice).contains("300"));

        info.etCaseDescribe.setText("擅长劳动纠纷");
        info.btnConfirm.performClick();
        waitFor(info::isFinishing);
        assertTrue(opened(info, MainActivity.class).getBooleanExtra("INTENT_FROM_AUTHCARDPIC_ACTIVITY", false));

        // The server's private seed field is read through reflection to see what the post stored
        // on the first lawyer: maxPrice and introduce.
        Field seed = LawyerServer.class.getDeclaredField("seed");
        seed.setAccessible(true);
        JsonObject lawyer = ((JsonObject) seed.get(server)).getAsJsonArray("lawyers").get(0).getAsJsonObject();
        assertEquals("300", lawyer.get("maxPrice").getAsString());
        assertEquals("擅长劳动纠纷", lawyer.get("introduce").getAsString());
    }
}
