package com.norvevik.lawyer.ui.widget.calendar;

import java.util.Calendar;

/**
 * 日历用到的日期计算。
 */
public class DateUtil {

    private DateUtil() {
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 当前月份，1 - 12。 */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }
}
