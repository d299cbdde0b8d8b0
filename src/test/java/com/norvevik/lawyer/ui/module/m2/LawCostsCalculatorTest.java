/*
 * Drives the legal-cost calculator screen end to end under Robolectric: a case kind is chosen from
 * a bottom sheet, an amount is entered through the separate integer editor screen, and confirm
 * shows the fee. The chosen kind and the amount persist between rounds, so each row of the case
 * table starts from the state the previous row left. The click helper advances the main looper
 * after every tap, so throttled clicks and sheet animations finish before the next assertion.
 */
package com.norvevik.lawyer.ui.module.m2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvevik.lawyer.AppTestCase;
import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.widget.editor.IntegerEditorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LawCostsCalculatorTest extends AppTestCase {

    /**
     * Reads the displayed text of a view that must be a TextView; any other view type throws
     * ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks and lets the frame pass (ButterKnife drops a second click within one frame; the sheet settles). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void eachKindGivesItsFeeForAmountsInDifferentBands() {
        Activity calc = Robolectric.buildActivity(LawCostsCalculatorActivity.class).setup().get();
        View result = calc.findViewById(R.id.resultContainer);

        // No kind chosen: refused.
        click(calc, R.id.btnConfirm);
        // Confirm with no kind set only shows a toast and leaves the result panel hidden.
        assertEquals("案件类型不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, result.getVisibility());

        // The kind row opens the sheet; an item closes it again.
        BottomSheetBehavior sheet = BottomSheetBehavior.from(calc.findViewById(R.id.bottom_sheet));
        click(calc, R.id.lawLibrary);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());

        // Each row gives the sheet item to tap, the title the screen must show, the amount to
        // type, and the text expected in both fee fields. The two amounts per kind fall in
        // different fee bands, and the last two kinds show a range rather than a single number.
        Object[][] cases = {
                {R.id.bottom_sheet_item_1, "诉讼费", "5000", "50.0"},
                {R.id.bottom_sheet_item_1, "诉讼费", "3000000", "30800.0"},
                {R.id.bottom_sheet_item_2, "保全费", "50000", "520.0"},
                {R.id.bottom_sheet_item_2, "保全费", "2000000", "5000.0"},
                {R.id.bottom_sheet_item_3, "执行费", "20000", "200.0"},
                {R.id.bottom_sheet_item_3, "执行费", "20000000", "87400.0"},
                {R.id.bottom_sheet_item_4, "离婚标的", "100000", "50—300"},
                {R.id.bottom_sheet_item_4, "离婚标的", "300000", "500.0+(50—300)"},
                {R.id.bottom_sheet_item_5, "人格标的", "60000", "100.0+(100—500)"},
                {R.id.bottom_sheet_item_5, "人格标的", "200000", "1000.0+(100—500)"},
        };
        // Starts at "0", the amount the editor shows before any entry. After each row it holds
        // that row's amount, because the editor is expected to reopen with it.
        String current = "0";
        for (Object[] c : cases) {
            click(calc, (int) c[0]);
            assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
            assertTrue(texts(calc.findViewById(R.id.lawLibrary)).contains(c[1]));

            // The amount editor opens with the current amount as a whole number, 2.0E7 as 20000000.
            click(calc, R.id.inputWord);
            // The editor is not launched for real: it is built from the intent the calculator
            // started, and its result intent is fed back through receiveResult, as Android would
            // deliver it.
            Intent intent = nextStarted(calc);
            Activity editor = Robolectric.buildActivity(IntegerEditorActivity.class, intent).setup().get();
            EditText input = editor.findViewById(R.id.etInput);
            assertEquals(current, input.getText().toString());
            input.setText((String) c[2]);
            editor.findViewById(R.id.toolbar_right_icon).performClick();
            shadowOf(calc).receiveResult(intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
            current = (String) c[2];
            // The calculator echoes the amount as a double, so "5000" appears as "5000.0元" and
            // "20000000" as "2.0E7元"; that is why the expected text goes through
            // Double.parseDouble.
            assertTrue(texts(calc.findViewById(R.id.inputWord)).contains(Double.parseDouble(current) + "元"));

            click(calc, R.id.btnConfirm);
            assertEquals(View.VISIBLE, result.getVisibility());
            assertEquals(c[1], text(calc, R.id.tvExpenseTitle));
            assertEquals(c[3], text(calc, R.id.tvExpenseMoney));
            // With a single fee, the total equals the fee itself, so both fields carry the same
            // expected text.
            assertEquals(c[3], text(calc, R.id.tvExpenseTotalMoney));
        }
    }
}
