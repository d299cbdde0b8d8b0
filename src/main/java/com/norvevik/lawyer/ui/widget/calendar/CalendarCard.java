/*
 * Draws one month in a 7 × 7 grid: a weekday header row, then date cells placed from the weekday
 * of the 1st. The month shown is held in the static sYear and sMonth, which every card shares.
 * Each constructor resets them to the current month, and move shifts them before copying them into
 * this card's own year and month. Each time the month changes, the listener's changeDate is
 * called, including once during construction. Taps are turned back into a day of this card's month
 * in onTouchEvent.
 */
package com.norvevik.lawyer.ui.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.norvevik.lawyer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个月的日历：第一行是星期，下面 6 行是日期。setDatas 给出的日期按状态画上不同颜色的圆，
 * 点击某天通过 OnCellClickListener.clickDate 报告。
 * 同一日历的几张卡片共用显示的月份：新建的卡片回到本月，rightSlide/leftSlide 把它前后移动一个月，
 * 由翻到的那张卡片画出并通过 changeDate 报告。
 */
public class CalendarCard extends View {
    /**
     * ROWS counts the weekday row plus six date rows, so a month's cells can span up to six rows.
     */
    private static final int COLUMNS = 7;
    private static final int ROWS = 7;
    /** 各状态的颜色，按 State 的顺序：上午、下午、全天、已清除、今天。 */
    private static final int[] COLORS = {0xFFFF9800, 0xFF4CAF50, 0xFFE91E63, 0xFFBDBDBD, 0xFF1E88E5};

    /** 几张卡片共用的月份。 */
    private static int sYear;
    private static int sMonth;

    private OnCellClickListener listener;
    private List<CustomDate> datas = new ArrayList<>();
    private int year;
    private int month;
    private String week;
    private int touchSlop;
    private float downX;
    private float downY;
    /**
     * A center alignment is set in the constructor, so the x passed to drawText is the middle of a
     * cell.
     */
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CalendarCard(Context context, OnCellClickListener listener) {
        super(context);
        this.listener = listener;
        week = context.getString(R.string.calendar_week);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextAlign(Paint.Align.CENTER);
        circlePaint.setStrokeWidth(3);
        // Every new card resets the shared month to the current one.
        sYear = DateUtil.getYear();
        sMonth = DateUtil.getMonth();
        show();
    }

    public void setDatas(List<CustomDate> datas) {
        // Keeps the caller's list instance and redraws.
        this.datas = datas;
        invalidate();
    }

    /** 显示下一个月。 */
    public void rightSlide() {
        move(1);
    }

    /** 显示上一个月。 */
    public void leftSlide() {
        move(-1);
    }

    /**
     * 本卡片月份中某天的标记，没有时为 null。
     */
    public State getState(int day) {
        State state = null;
        for (CustomDate date : datas) {
            // The whole list is scanned, so if several entries match the same day, the last one
            // wins.
            if (date.year == year && date.month == month && date.day == day) {
                state = date.state;
            }
        }
        return state;
    }

    private void move(int months) {
        // Uses a zero-based month count. Example: year 10, month 1 moved by -1 gives m = 120 + 0 -
        // 1 = 119, which becomes year 9, month 12.
        int m = sYear * 12 + sMonth - 1 + months;
        sYear = m / 12;
        sMonth = m % 12 + 1;
        show();
    }

    private void show() {
        year = sYear;
        month = sMonth;
        listener.changeDate(new CustomDate(year, month, 1, null));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / (float) COLUMNS;
        float h = getHeight() / (float) ROWS;
        // The circle radius is 40% of the smaller cell side, and the text size is 80% of that
        // radius.
        float r = Math.min(w, h) * 0.4f;
        textPaint.setTextSize(r * 0.8f);
        // Half the sum of descent and ascent moves the text baseline so the glyphs are centered on
        // y.
        float offset = -(textPaint.descent() + textPaint.ascent()) / 2;
        textPaint.setColor(Color.GRAY);
        for (int i = 0; i < COLUMNS; i++) {
            // The week string needs at least seven characters, one for each column starting on
            // Sunday.
            canvas.drawText(week.substring(i, i + 1), (i + 0.5f) * w, 0.5f * h + offset, textPaint);
        }
        int first = DateUtil.getWeekDayFromDate(year, month);
        for (int day = 1; day <= DateUtil.getMonthDays(year, month); day++) {
            // Example: if the 1st falls on weekday 3, day 5 is cell 7, which is column 0 of the
            // second date row.
            int cell = first + day - 1;
            float x = (cell % COLUMNS + 0.5f) * w;
            float y = (cell / COLUMNS + 1.5f) * h;
            State state = getState(day);
            textPaint.setColor(Color.DKGRAY);
            if (state != null) {
                circlePaint.setColor(COLORS[state.ordinal()]);
                // TODAY is drawn as an outline and keeps dark text; every other state is a filled
                // circle with white text.
                circlePaint.setStyle(state == State.TODAY ? Paint.Style.STROKE : Paint.Style.FILL);
                canvas.drawCircle(x, y, r, circlePaint);
                if (state != State.TODAY) {
                    textPaint.setColor(Color.WHITE);
                }
            }
            canvas.drawText(String.valueOf(day), x, y + offset, textPaint);
        }
    }

    /**
     * 按下与抬起在同一处时算作点击，报告所在格子的日期（不带状态）；星期行和空格子不报告。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    int column = (int) (downX * COLUMNS / getWidth());
                    // Subtracting 1 skips the weekday row, so a tap there gives a negative row and
                    // no valid day.
                    int row = (int) (downY * ROWS / getHeight()) - 1;
                    // Example: if the 1st is weekday 3, tapping column 3 of the first date row
                    // gives 0 + 3 - 3 + 1 = 1.
                    int day = row * COLUMNS + column - DateUtil.getWeekDayFromDate(year, month) + 1;
                    if (day >= 1 && day <= DateUtil.getMonthDays(year, month)) {
                        listener.clickDate(new CustomDate(year, month, day, null));
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * 一天的标记。UNCHECK_ALLDAY 是全天可预约，CHECK_ALLDAY 是服务器返回的已清除。
     */
    public enum State {
        CHECK_MORNING, CHECK_AFTERNOON, UNCHECK_ALLDAY, CHECK_ALLDAY, TODAY
    }

    /**
     * changeDate receives the 1st of the newly shown month, and clickDate receives the tapped day;
     * both carry a null state.
     */
    public interface OnCellClickListener {
        void clickDate(CustomDate date);

        void changeDate(CustomDate date);
    }
}
