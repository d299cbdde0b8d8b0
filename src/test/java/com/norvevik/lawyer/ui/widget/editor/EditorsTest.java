/*
 * Checks three editor activities. Each is started with the current value in the "extraName" extra
 * and shows it in its input. Each finishes with RESULT_OK and the edited value under KEY, whether
 * confirmed by the toolbar's right icon or left with Back.
 */
package com.norvevik.lawyer.ui.widget.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.norvevik.lawyer.AppTestCase;
import com.norvevik.lawyer.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EditorsTest extends AppTestCase {

    /**
     * This is the extra name under which result() reads the returned value, so it must match the
     * name the editors write.
     */
    private static final String KEY = "generalResultInfoFromCallbackStringDataActivity";

    private static <T extends Activity> T open(Class<T> editor, String value) {
        // setup() drives the activity through create, start and resume, so its views exist before
        // the test looks them up.
        return Robolectric.buildActivity(editor, new Intent().putExtra("extraName", value)).setup().get();
    }

    private static String result(Activity editor) {
        // Asserting that the activity is finishing first makes an editor that stays open fail
        // here, instead of yielding a missing result.
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        return shadowOf(editor).getResultIntent().getStringExtra(KEY);
    }

    @Test
    public void eachEditorShowsTheValueAndReturnsTheEditedOne() {
        StringEditorActivity text = open(StringEditorActivity.class, "北京");
        EditText input = text.findViewById(R.id.etInput);
        assertEquals("北京", input.getText().toString());
        input.setText("  建国路88号 ");
        text.findViewById(R.id.toolbar_right_icon).performClick();
        // The expected value has its leading and trailing spaces removed, so the string editor
        // trims its input before returning it.
        assertEquals("建国路88号", result(text));

        // Back also returns the value.
        IntegerEditorActivity number = open(IntegerEditorActivity.class, "8");
        input = number.findViewById(R.id.etInput);
        assertEquals("8", input.getText().toString());
        input.setText("12");
        number.onBackPressed();
        assertEquals("12", result(number));

        CheckBoxEditorActivity sex = open(CheckBoxEditorActivity.class, "女");
        CheckBox male = sex.findViewById(R.id.cbSexMale);
        // A starting value of "女" leaves the male box unchecked.
        assertFalse(male.isChecked());
        male.performClick();
        // Checking male unchecks female, so the two boxes behave as a single choice.
        assertFalse(((CheckBox) sex.findViewById(R.id.cbSexFemale)).isChecked());
        sex.findViewById(R.id.toolbar_right_icon).performClick();
        assertEquals("男", result(sex));
    }
}
