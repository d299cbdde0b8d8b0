package com.norvevik.lawyer.ui.widget.calendar;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 一个月的日历。
 */
public class CalendarCard extends View {
    private OnCellClickListener listener;

    public CalendarCard(Context context, OnCellClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setDatas(List<CustomDate> datas) {
    }

    public void rightSlide() {
    }

    public void leftSlide() {
    }

    public enum State {
        CHECK_MORNING, CHECK_AFTERNOON, UNCHECK_ALLDAY, CHECK_ALLDAY
    }

    public interface OnCellClickListener {
        void clickDate(CustomDate date);

        void changeDate(CustomDate date);
    }
}
