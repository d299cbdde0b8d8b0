/*
 * A plain date holder with a one-based month and an optional state, which is null for unmarked
 * dates.
 */
package com.norvevik.lawyer.ui.widget.calendar;

/**
 * 日历中的一天。
 */
public class CustomDate {
    public int year;
    public int month;
    public int day;
    public CalendarCard.State state;

    public CustomDate(int year, int month, int day, CalendarCard.State state) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.state = state;
    }

    /**
     * 今天，标记为 {@link CalendarCard.State#TODAY}。
     */
    public CustomDate() {
        // Reads the year, month and day through three separate Calendar lookups.
        this(DateUtil.getYear(), DateUtil.getMonth(), DateUtil.getCurrentMonthDay(), CalendarCard.State.TODAY);
    }
}
