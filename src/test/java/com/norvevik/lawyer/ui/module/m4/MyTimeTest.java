/*
 * Tests the monthly availability calendar: marks loaded from the base test case's server, marks
 * posted by tapping a day and picking a dialog item, and month paging. open waits until the first
 * card has a state for today, which shows the marks have arrived. The tests read card 0 for the
 * current month and card 1 for the next month after one page. choose lays a card out at a fixed
 * size and works out where a day sits, so that it can send a real tap.
 */
package com.norvevik.lawyer.ui.module.m4;

import static com.norvevik.lawyer.ui.widget.calendar.CalendarCard.State.CHECK_AFTERNOON;
import static com.norvevik.lawyer.ui.widget.calendar.CalendarCard.State.CHECK_MORNING;
import static com.norvevik.lawyer.ui.widget.calendar.CalendarCard.State.TODAY;
import static com.norvevik.lawyer.ui.widget.calendar.CalendarCard.State.UNCHECK_ALLDAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;

import com.norvevik.lawyer.AppTestCase;
import com.norvevik.lawyer.R;
import com.norvevik.lawyer.data.entity.base.HttpResult;
import com.norvevik.lawyer.ui.widget.calendar.CalendarCard;
import com.norvevik.lawyer.ui.widget.calendar.CalendarViewAdapter;
import com.norvevik.lawyer.ui.widget.calendar.DateUtil;
import com.norvevik.lawyer.util.DateUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Date;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

public class MyTimeTest extends AppTestCase {
    /**
     * Computed once when the class loads. Tests move off today when the two meet, so day 5 becomes
     * 6 when today is the 5th.
     */
    private static final int TODAY_DAY = DateUtil.getCurrentMonthDay();

    @After
    public void resetHooks() {
        RxJavaHooks.reset();
    }

    /** Opens the screen and waits for the marks the server holds. */
    private MyTimeActivity open() {
        MyTimeActivity activity = Robolectric.buildActivity(MyTimeActivity.class).setup().get();
        waitFor(() -> card(activity, 0).getState(TODAY_DAY) != null);
        return activity;
    }

    private static CalendarCard card(MyTimeActivity activity, int index) {
        // An unchecked cast of the pager's adapter, giving its array of cards.
        return ((CalendarViewAdapter<CalendarCard>) activity.mViewPager.getAdapter()).getAllItems()[index];
    }

    /** Taps the day's cell on a 700 x 700 card (a weekday row, then six rows of weeks) and picks a dialog item. */
    private static void choose(CalendarCard card, int year, int month, int day, int item) {
        // A 700 x 700 card with 7 columns and 7 rows, a weekday header plus six weeks, makes each
        // cell 100 x 100.
        card.measure(700, 700);
        card.layout(0, 0, 700, 700);
        // The cell index is the offset from getWeekDayFromDate plus the day minus one. With an
        // offset of 3, day 5 is cell 7.
        int cell = DateUtil.getWeekDayFromDate(year, month) + day - 1;
        // Uses the column's centre. Cell 7 is column 0, so x = 0.5 * 100 = 50.
        float x = (cell % 7 + 0.5f) * 100;
        // Uses the row's centre, below the header row. Cell 7 is week row 1, so y = (1 + 1.5) *
        // 100 = 250.
        float y = (cell / 7 + 1.5f) * 100;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form one tap on the cell.
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the looper so that the dialog is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the item at that position. In these tests 0 gives a morning mark, 1 an afternoon
        // mark and 3 clears the mark.
        dialog.getListView().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a month button; the binder's click listener takes the next click only after the looper ran. */
    private static void click(MyTimeActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void serverMarksShowOnTheCurrentMonthCardAndTodayIsMarked() {
        login();
        MyTimeActivity activity = open();
        CalendarCard card = card(activity, 0);
        // The server's marks fall on days 3, 8, 12, 18 and 25.
        assertEquals(CHECK_MORNING, card.getState(3));
        assertEquals(CHECK_AFTERNOON, card.getState(8));
        assertEquals(UNCHECK_ALLDAY, card.getState(12));
        assertEquals(CHECK_MORNING, card.getState(18));
        assertEquals(UNCHECK_ALLDAY, card.getState(25));
        // The today state is checked only when today is not one of the marked days already
        // asserted above.
        if (!Arrays.asList(3, 8, 12, 18, 25).contains(TODAY_DAY)) {
            assertEquals(TODAY, card.getState(TODAY_DAY));
        }
        assertEquals(DateUtil.getMonth() + "月 " + DateUtil.getYear(), activity.monthText.getText().toString());

        activity.findViewById(R.id.toolbar_right_title).performClick();
        // The toolbar's right title toasts today's date in the DateUtils format.
        assertEquals(DateUtils.date2MMddWeek(new Date()), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void morningIsPostedAndShownAndClearRemovesTheMark() {
        login();
        MyTimeActivity activity = open();
        int year = DateUtil.getYear();
        int month = DateUtil.getMonth();
        int day = TODAY_DAY == 5 ? 6 : 5;
        choose(card(activity, 0), year, month, day, 0);
        waitFor(() -> card(activity, 0).getState(day) == CHECK_MORNING);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        // Item 3 on day 3 removes the server's morning mark from that day.
        choose(card(activity, 0), year, month, 3, 3);
        waitFor(() -> card(activity, 0).getState(3) == null);

        // Opening a new activity reloads the marks from the server, so both changes must have been
        // stored there.
        CalendarCard reopened = card(open(), 0);
        assertEquals(CHECK_MORNING, reopened.getState(day));
        assertNull(reopened.getState(3));
    }

    @Test
    public void pagingMovesTheMonthAndNextMonthMarksAreOnTheSecondCard() {
        login();
        // Months counted from year 0; in December the next month lies in the next year.
        int next = DateUtil.getYear() * 12 + DateUtil.getMonth();
        HttpResult[] posted = new HttpResult[1];
        // Posts an afternoon mark for day 10 of next month, with the month unpadded, before the
        // screen opens.
        app().getAppComponent().dataStore().postLawyerRelTimes(next / 12 + "-" + (next % 12 + 1) + "-10", "PM")
                .subscribe(r -> posted[0] = r);
        waitFor(() -> posted[0] != null);

        MyTimeActivity activity = open();
        String current = activity.monthText.getText().toString();
        click(activity, R.id.btnNextMonth);
        assertEquals((next % 12 + 1) + "月 " + next / 12, activity.monthText.getText().toString());
        // After one page, card 1 holds next month's marks.
        assertEquals(CHECK_AFTERNOON, card(activity, 1).getState(10));

        click(activity, R.id.btnNextMonth);
        // The second click is two months ahead, so the expected month moves on by one.
        next++;
        assertEquals((next % 12 + 1) + "月 " + next / 12, activity.monthText.getText().toString());
        click(activity, R.id.btnPreMonth);
        // Three clicks back undo the two forward and the one more, returning to the month shown at
        // first.
        click(activity, R.id.btnPreMonth);
        click(activity, R.id.btnPreMonth);
        assertEquals(current, activity.monthText.getText().toString());
        assertEquals(CHECK_MORNING, card(activity, 0).getState(3));
    }

    @Test
    public void twoDaysSetBeforeTheFirstReplyAreEachMarkedWithTheirOwnChoice() {
        login();
        MyTimeActivity activity = open();
        int year = DateUtil.getYear();
        int month = DateUtil.getMonth();
        int first = TODAY_DAY == 5 ? 6 : 5;
        int second = TODAY_DAY == 10 ? 11 : 10;
        TestScheduler slow = new TestScheduler();
        // Both posts are held, so the second day is set before the first reply arrives.
        RxJavaHooks.setOnIOScheduler(scheduler -> slow);
        choose(card(activity, 0), year, month, first, 0);
        choose(card(activity, 0), year, month, second, 1);
        // Releases both replies together. Each day must keep its own choice, morning for the first
        // and afternoon for the second.
        slow.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CHECK_MORNING, card(activity, 0).getState(first));
        assertEquals(CHECK_AFTERNOON, card(activity, 0).getState(second));
    }
}
