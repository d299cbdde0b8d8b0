package com.norvevik.lawyer.ui.module.activity;

import android.content.Intent;
import android.os.Bundle;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity;
import com.norvevik.lawyer.ui.module.m2.LawArticleQueryActivity;
import com.norvevik.lawyer.ui.module.m2.LawCaseQueryActivity;
import com.norvevik.lawyer.ui.module.m2.LawCostsCalculatorActivity;
import com.norvevik.lawyer.ui.module.m4.AuthBasicShowActivity;
import com.norvevik.lawyer.ui.module.m4.MyAppointmentActivity;
import com.norvevik.lawyer.ui.module.m4.MyPurseActivity;
import com.norvevik.lawyer.ui.module.m4.MySettingsActivity;
import com.norvevik.lawyer.ui.module.m4.MyTimeActivity;

/**
 * 首页：检查登录，并进入各个功能页面。
 */
public class MainActivity extends BaseToolbarActivity {
    private static final int[] ENTRIES = {R.id.entryLawArticle, R.id.entryLawCase, R.id.entryLawCosts,
            R.id.entryAuthBasic, R.id.entryAppointment, R.id.entryPurse, R.id.entryMyTime, R.id.entrySettings};
    private static final Class<?>[] SCREENS = {LawArticleQueryActivity.class, LawCaseQueryActivity.class,
            LawCostsCalculatorActivity.class, AuthBasicShowActivity.class, MyAppointmentActivity.class,
            MyPurseActivity.class, MyTimeActivity.class, MySettingsActivity.class};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setDisplayHomeAsUpEnabled(false);
        setToolbarTitle(getString(R.string.app_name));
    }

    @Override
    protected void initData() {
        LoginActivity.startForResultWithLoginCheck(this);
    }

    @Override
    protected void initListeners() {
        for (int i = 0; i < ENTRIES.length; i++) {
            Class<?> screen = SCREENS[i];
            findViewById(ENTRIES[i]).setOnClickListener(v -> startActivity(new Intent(this, screen)));
        }
    }
}
