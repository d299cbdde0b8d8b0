/*
 * Shows a single text field filled from the "extraName" extra and sends the edited text back to
 * the caller. initViews fills the field. Both the back key and the toolbar check icon call
 * setResultData, which stores the trimmed text on the launch intent, sets RESULT_OK, hides the
 * keyboard and finishes. The text is returned as a string; it is not parsed as a number here.
 */
package com.norvevik.lawyer.ui.widget.editor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity;

public class IntegerEditorActivity extends BaseToolbarActivity {
    private Intent intent;

    @BindView(R.id.etInput)
    EditText etInput;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_callback_integer_data;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setToolbarTitle(getString(R.string.activity_callback_data_hint_text));

        // The empty default leaves the field blank when no value is passed.
        getIntentExtra("extraName", "");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        setToolbarRightTitleOnClickListener(null, R.drawable.ic_check_white_24dp, new ToolbarRightTitleOnClick() {
            @Override
            public void onClick() {
                callbackDataToPreActivity();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The result is stored before the default back handling closes the screen.
        setResultData();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取意图Extra
     *
     * @param extraString
     * @param defaultAttr
     */
    private void getIntentExtra(String extraString, String defaultAttr) {
        intent = getIntent();
        String extra = intent.getStringExtra(extraString);
        if (TextUtils.isEmpty(extra)) {
            extra = defaultAttr;
        }

        etInput.setText(extra);
        // Moves the cursor past the last character, for example to 3 for "123", so typing appends.
        etInput.setSelection(etInput.length());
    }

    /**
     * 设置结果数据
     */
    private void setResultData() {
        // trim strips spaces at the ends, so "  42 " comes back as "42", and a blank field returns
        // "".
        getIntent().putExtra("generalResultInfoFromCallbackStringDataActivity", etInput.getText().toString().trim());// 编辑信息数据
        setResult(RESULT_OK, getIntent());
        // Hides the keyboard before the screen closes.
        hideSoftInput(etInput);
        finish();
    }

    /**
     * 点击标题栏右侧，回传数据给来源Activity
     */
    private void callbackDataToPreActivity() {
        setResultData();
        finish();
    }
}
