/*
 * Lets the user pick one of two sexes with a pair of checkboxes and sends the choice back to the
 * calling activity. initViews reads the "extraName" extra and checks the matching box. onClick
 * keeps exactly one box checked. Both the back key and the toolbar check icon run setResultData,
 * which stores the choice on the intent, sets RESULT_OK and finishes the activity.
 */
package com.norvevik.lawyer.ui.widget.editor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity;

public class CheckBoxEditorActivity extends BaseToolbarActivity {
    /**
     * Set by getIntentExtra during initViews; setResultData needs it to have been set first.
     */
    private Intent intent;

    @BindView(R.id.cbSexMale)
    AppCompatCheckBox cbSexMale;
    @BindView(R.id.cbSexFemale)
    AppCompatCheckBox cbSexFemale;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_callback_checkbox_data;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setToolbarTitle(getString(R.string.activity_callback_checkbox_title));

        // A missing or empty extra falls back to "男", so the male box starts checked.
        getIntentExtra("extraName", "男");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        // With a null title and the check icon, tapping the icon sends the current choice back.
        setToolbarRightTitleOnClickListener(null, R.drawable.ic_check_white_24dp, new ToolbarRightTitleOnClick() {
            @Override
            public void onClick() {
                callbackDataToPreActivity();
            }
        });
    }

    /**
     * Makes the pair act like radio buttons: tapping an unchecked box checks it and unchecks the
     * other, and tapping the checked box leaves it checked.
     */
    @OnClick({R.id.cbSexMale, R.id.cbSexFemale})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cbSexMale:
                cbSexFemale.setChecked(false);
                cbSexMale.setChecked(true);
                break;
            case R.id.cbSexFemale:
                cbSexFemale.setChecked(true);
                cbSexMale.setChecked(false);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before the default back handling, so the caller still receives it.
        setResultData();
        super.onBackPressed();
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
        // isEmpty treats both a null extra and "" as missing.
        if (TextUtils.isEmpty(extra)) {
            extra = defaultAttr;
        }

        // Any value other than "男", for example "女" or "x", checks the female box.
        if (extra.equals("男")) {
            cbSexMale.setChecked(true);
            cbSexFemale.setChecked(false);
        } else {
            cbSexMale.setChecked(false);
            cbSexFemale.setChecked(true);
        }
    }

    /**
     * 设置结果数据
     */
    private void setResultData() {
        // The result starts as "男" and becomes "女" only if the female box is checked. Because
        // onClick keeps one box checked, this matches what the screen shows.
        String resultData = "男";
        if (cbSexFemale.isChecked()) {
            resultData = "女";
        }
        // The caller reads the choice under this key.
        intent.putExtra("generalResultInfoFromCallbackStringDataActivity", resultData);// 编辑信息数据
        setResult(RESULT_OK, getIntent());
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
