/*
 * Edits a free-text value: it shows the "extraName" extra in a text field and returns the trimmed
 * text to the caller. initViews stores the launch intent and fills the field. Both the back key
 * and the toolbar check icon call setResultData, which writes the text into that intent, sets
 * RESULT_OK, hides the keyboard and finishes.
 */
package com.norvevik.lawyer.ui.widget.editor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity;

public class StringEditorActivity extends BaseToolbarActivity {
    /**
     * Filled by getIntentExtra during initViews; setResultData writes the result into it, so that
     * step must run first.
     */
    private Intent intent;

    @BindView(R.id.etInput)
    EditText etInput;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_callback_string_data;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setToolbarTitle(getString(R.string.activity_callback_data_hint_text));

        // The empty default leaves the field blank when no value is passed.
        getIntentExtra("extraName", "");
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
        // Moves the cursor past the last character, for example to 5 for "hello", so typing
        // appends.
        etInput.setSelection(etInput.length());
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
     * 设置结果数据
     */
    private void setResultData() {
        // trim strips spaces at the ends, so " abc " comes back as "abc", and a blank field
        // returns "".
        intent.putExtra("generalResultInfoFromCallbackStringDataActivity", etInput.getText().toString().trim());// 编辑信息数据
        setResult(RESULT_OK, getIntent());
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
