/*
 * Lets the user choose a year and then one of twelve month rows to open that month's payment
 * detail. The year starts at the current year, the back and next arrows move it by one, and next
 * stops at the current year. Each month row keeps its own month number but reads the year field
 * only when clicked, so it opens the year shown at that moment.
 */
package com.norvevik.lawyer.ui.module.m4;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity;
import com.norvevik.lawyer.ui.widget.ArrowItemView;
import com.norvevik.lawyer.ui.widget.calendar.DateUtil;
import com.norvevik.lawyer.util.DateUtils;

import java.util.Date;

public class MyPurseHistoryActivity extends BaseToolbarActivity {

    @BindView(R.id.ivBackCalendar)
    ImageView ivBackCalendar;
    @BindView(R.id.purseCalendar)
    TextView purseCalendar;
    @BindView(R.id.ivNextCalendar)
    ImageView ivNextCalendar;
    @BindView(R.id.container)
    LinearLayout container;

    private String year;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mypurse_history;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setToolbarTitle(getString(R.string.activity_mypurse_history_title));
        initializedDate();
    }

    private void initializedDate() {
        // The year field and the label always hold the same text; onClick parses the label and
        // writes the new value to both.
        year = DateUtils.date2yyyy(new Date());
        purseCalendar.setText(year);
    }

    @Override
    protected void initData() {
        // i runs from 1 to 12, and month copies it into a local the click lambda can capture.
        for (int i = 1; i < 13; i++) {
            ArrowItemView arrowItemView = (ArrowItemView) View.inflate(this, R.layout.view_purse_arrowview, null);
            arrowItemView.setText(i + "月账单");
            container.addView(arrowItemView);
            int month = i;
            arrowItemView.setOnClickListener(v -> {
                Intent intent = new Intent(this, MyPurseDetailActivity.class);
                // The month is sent as "" + month, for example "3" with no padding, and the detail
                // screen appends it to the year to build its query key.
                intent.putExtra("month", "" + month);
                intent.putExtra("year", year);
                startActivity(intent);
            });
        }
    }

    @Override
    protected void initListeners() {

    }

    @OnClick({R.id.ivBackCalendar, R.id.ivNextCalendar})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBackCalendar:
                // There is no lower limit, so the back arrow can go on subtracting one year at a
                // time.
                year = String.valueOf(Integer.parseInt(purseCalendar.getText().toString()) - 1);
                purseCalendar.setText(year);
                break;
            case R.id.ivNextCalendar:
                // Next is refused once the label shows the current year, so a future year can
                // never be selected.
                if (DateUtil.getYear() == Integer.parseInt(purseCalendar.getText().toString())) {
                    showToast("只能查询当前年份和之前的...");
                    return;
                }
                year = String.valueOf(Integer.parseInt(purseCalendar.getText().toString()) + 1);
                purseCalendar.setText(year);
                break;
        }
    }
}
