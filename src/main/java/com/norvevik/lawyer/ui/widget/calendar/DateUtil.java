/*
 * Date helpers for the calendar, each taking or returning one-based months.
 */
package com.norvevik.lawyer.ui.widget.calendar;

import java.util.Calendar;

/**
 * 日历用到的日期计算。
 */
public class DateUtil {

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 当前月份，1 - 12。 */
    public static int getMonth() {
        // Calendar.MONTH is zero-based, hence the +1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /** 今天是本月的第几天。 */
    public static int getCurrentMonthDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** 某月的天数，month 为 1 - 12。 */
    public static int getMonthDays(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields, so only the set year and month decide the result;
        // month 2 of a leap year gives 29.
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** 某月 1 日是星期几，0 为星期日。 */
    public static int getWeekDayFromDate(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives a 0 to 6
        // column index.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
