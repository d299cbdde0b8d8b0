/*
 * Tests the lawyer's basic-info screen. The screen loads the lawyer's profile and selectable
 * case-type tags from the test server, lets each field be edited through a child screen or a city
 * picker dialog, and saves everything before moving on to the card-photo screen. Edited values are
 * fed back as result intents rather than by running the editor screens, and the saved state is
 * checked by reading it back through the app's data store. Both tag limits are exercised: saving
 * with no tag selected, and selecting a fifth tag.
 */
package com.norvevik.lawyer.ui.module.m4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.norvevik.lawyer.AppTestCase;
import com.norvevik.lawyer.R;
import com.norvevik.lawyer.data.entity.base.HttpResult;
import com.norvevik.lawyer.data.entity.other.Login;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class AuthBasicShowTest extends AppTestCase {

    private AuthBasicShowActivity open() {
        login();
        AuthBasicShowActivity activity = Robolectric.buildActivity(AuthBasicShowActivity.class).setup().get();
        // Tags arrive from the server after setup, so the screen is only usable once the flow
        // layout has children.
        waitFor(() -> activity.flowLayout.getChildCount() > 0);
        return activity;
    }

    private static void idle() {
        // Runs the tasks already posted to the main looper without advancing the clock, which is
        // enough for click handlers that post their work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row and hands the value back as its editor screen does. */
    private static void edit(AuthBasicShowActivity activity, View row, String value) {
        // The idle lets the click's posted work start the editor before nextStarted looks for it.
        row.performClick();
        idle();
        // The value goes back under the extra key the screen reads for a string result, without
        // any checks of its own, so the screen's validation decides what is kept.
        shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_OK,
                new Intent().putExtra("generalResultInfoFromCallbackStringDataActivity", value));
    }

    private static List<String> tags(AuthBasicShowActivity activity) {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < activity.flowLayout.getChildCount(); i++) {
            tags.addAll(texts(activity.flowLayout.getChildAt(i)));
        }
        return tags;
    }

    /**
     * Depth-first walk that appends every NumberPicker in child order; the test then takes index 1
     * as the city column.
     */
    private static void pickers(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pickers(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void loadsLawyerAndTagsAndRefusesSavingWithoutCaseType() {
        AuthBasicShowActivity activity = open();
        assertTrue(texts(activity.username).contains("张明"));
        assertTrue(texts(activity.sex).contains("男"));
        assertTrue(texts(activity.workTime).contains("8年"));
        assertTrue(texts(activity.lawyerAdress).contains("北京市北京市朝阳区"));
        // The five tags come in server order, and the first and third are the ones marked as good
        // at.
        assertEquals(5, activity.flowLayout.getChildCount());
        assertEquals("[婚姻家庭, 劳动纠纷, 合同纠纷, 刑事辩护, 交通事故]", tags(activity).toString());

        // the two case types the lawyer is good at are selected; unselect both
        activity.flowLayout.getChildAt(0).performClick();
        activity.flowLayout.getChildAt(2).performClick();
        activity.btnConfirm.performClick();
        idle();
        assertEquals("必须选择一种擅长的案件类型", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savesEditedFieldsAndGoesOnToCardPhotos() {
        AuthBasicShowActivity activity = open();
        edit(activity, activity.username, "李四");
        edit(activity, activity.sex, "女");
        edit(activity, activity.professionId, "12345678901234567");
        edit(activity, activity.workTime, "5");
        edit(activity, activity.lawyerCompanyName, "广州正义律师事务所");
        edit(activity, activity.lawyerAdressStreet, "天河路1号");
        assertTrue(texts(activity.username).contains("李四"));

        // city picker: starts on 广东省 深圳市 南山区; scroll the city column one row on to 东莞市, which has no district
        activity.lawyerAdress.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> columns = new ArrayList<>();
        pickers(dialog.getWindow().getDecorView(), columns);
        // The value check guards that the scroll moved the city column exactly one row, to index
        // 2.
        columns.get(1).scrollBy(0, -columns.get(1).getHeight() / 3);
        assertEquals(2, columns.get(1).getValue());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The address shows the province followed by the city, with no district part.
        assertTrue(texts(activity.lawyerAdress).contains("广东省东莞市"));

        // select the three other tags: the fifth selection is refused
        for (int i : new int[]{1, 3, 4}) {
            activity.flowLayout.getChildAt(i).performClick();
        }
        AlertDialog tooMany = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(tooMany.getWindow().getDecorView())
                .contains(activity.getString(R.string.tips_lawyer_case_typys_count)));
        tooMany.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        activity.btnConfirm.performClick();
        // Saving is asynchronous. The screen finishes only after it, and the card-photo screen
        // must be the one started.
        waitFor(activity::isFinishing);
        assertEquals(AuthCardPicActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        HttpResult<Login>[] saved = new HttpResult[1];
        // Reads the stored basic info back with a new request, to confirm what was saved.
        app().getAppComponent().dataStore().getLawyerAuthBasic().subscribe(r -> saved[0] = r);
        waitFor(() -> saved[0] != null);
        Login login = saved[0].data;
        // All edited fields are joined with "|" so one assertion reports every mismatch at once;
        // sex is compared by its value field.
        assertEquals("李四|女|12345678901234567|5|广州正义律师事务所|天河路1号", login.realName + "|" + login.sex.value
                + "|" + login.code + "|" + login.workTime + "|" + login.company + "|" + login.street);
        // no district: the picked city moves down to district and the province up to city
        assertEquals("广东省|广东省|东莞市", login.province + "|" + login.city + "|" + login.district);
        StringBuilder goodAt = new StringBuilder();
        for (Login.CaseTypes type : login.caseTypes) {
            goodAt.append(type.goodAt);
        }
        // One digit per tag, in tag order: tags 0 to 3 are selected and the refused fifth is not,
        // which gives "11110".
        assertEquals("11110", goodAt.toString());
    }

    @Test
    public void refusesNamesOverTenCharactersOrNotChinese() {
        AuthBasicShowActivity activity = open();
        // Eleven characters, one over the limit.
        edit(activity, activity.username, "张三李四王五赵六钱七孙");
        assertEquals(activity.getString(R.string.error_username_lenth), ShadowToast.getTextOfLatestToast());
        edit(activity, activity.username, "Tom");
        assertEquals(activity.getString(R.string.error_username_encoding_chinese), ShadowToast.getTextOfLatestToast());
        // Both refused names leave the loaded name on the row.
        assertTrue(texts(activity.username).contains("张明"));
    }
}
