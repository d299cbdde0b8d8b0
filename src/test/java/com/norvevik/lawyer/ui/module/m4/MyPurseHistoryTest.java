/*
 * Tests the yearly bill screen and the month detail screen it opens, against the base test case's
 * server. Year paging is checked through the toast and the extras a month row sends. The detail
 * tests reach the month's screen through openMonth, which clicks the current month and builds the
 * detail activity from the started intent. Paging is driven by scrolling to the list's end. Two
 * tests hold the IO scheduler through RxJavaHooks, and resetHooks undoes that after each test.
 */
package com.norvevik.lawyer.ui.module.m4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.norvevik.lawyer.AppTestCase;
import com.norvevik.lawyer.ui.widget.calendar.DateUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

public class MyPurseHistoryTest extends AppTestCase {

    @After
    public void resetHooks() {
        // Undoes any scheduler override a test set, so the next test starts with RxJava's default
        // hooks.
        RxJavaHooks.reset();
    }

    /** Clicks, then lets the binder's debounce pass so that the next click counts. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens this month's records and waits for the totals and the first page. */
    private MyPurseDetailActivity openMonth() {
        login();
        MyPurseHistoryActivity history = Robolectric.buildActivity(MyPurseHistoryActivity.class).setup().get();
        // The months are children 0 to 11, so month m is at index m - 1. For March that is child
        // 2.
        history.container.getChildAt(DateUtil.getMonth() - 1).performClick();
        MyPurseDetailActivity activity = Robolectric.buildActivity(MyPurseDetailActivity.class,
                nextStarted(history)).setup().get();
        // The first page holds 10 rows. The wait also checks the net total, so that both the list
        // reply and the totals reply have landed.
        waitFor(() -> rows(activity) == 10 && activity.actuallyCollectedBalances.getText().length() > 0);
        return activity;
    }

    /** Rows of the list, without the footer. */
    private static int rows(MyPurseDetailActivity activity) {
        // The footer counts as an adapter item, so an item count of 11 gives 10 rows.
        return activity.iRecyclerView.getAdapter().getItemCount() - 1;
    }

    private static List<String> footer(MyPurseDetailActivity activity) {
        // Holds no texts when the footer shows nothing, or one status text otherwise.
        return texts(activity.iRecyclerView.getLoadMoreFooterView());
    }

    /** Scrolls to the list's end, coming to rest there. */
    private static void scrollToEnd(MyPurseDetailActivity activity) {
        // Targets the last adapter position, the footer, so that the list reaches its end and the
        // next page is requested.
        activity.iRecyclerView.smoothScrollToPosition(activity.iRecyclerView.getAdapter().getItemCount() - 1);
    }

    @Test
    public void yearListsTwelveMonthsAndCannotPassTheCurrentYear() {
        // Does not log in. Only the year screen's layout and year paging are checked.
        MyPurseHistoryActivity activity = Robolectric.buildActivity(MyPurseHistoryActivity.class).setup().get();
        String year = String.valueOf(DateUtil.getYear());
        assertEquals(year, activity.purseCalendar.getText().toString());
        assertEquals(12, activity.container.getChildCount());
        assertEquals("1月账单", texts(activity.container.getChildAt(0)).get(0));
        assertEquals("12月账单", texts(activity.container.getChildAt(11)).get(0));

        // Going past the current year is refused with a toast, and the shown year stays the same.
        click(activity.ivNextCalendar);
        assertEquals("只能查询当前年份和之前的...", ShadowToast.getTextOfLatestToast());
        assertEquals(year, activity.purseCalendar.getText().toString());

        click(activity.ivBackCalendar);
        // One year back, the first row opens January of the previous year, with year and month
        // sent as strings ("1", not "01").
        activity.container.getChildAt(0).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(String.valueOf(DateUtil.getYear() - 1), intent.getStringExtra("year"));
        assertEquals("1", intent.getStringExtra("month"));
        // Going forward from the previous year is allowed and returns to the current year.
        click(activity.ivNextCalendar);
        assertEquals(year, activity.purseCalendar.getText().toString());
    }

    @Test
    public void monthOpensItsTotalsAndRecords() {
        // The first page of the month's 11 records.
        MyPurseDetailActivity activity = openMonth();
        // The title uses the month number without padding, so March reads "3月账单明细".
        assertEquals(DateUtil.getMonth() + "月账单明细", activity.getSupportActionBar().getTitle().toString());
        // The three totals must satisfy 1540.00 - 154.00 = 1386.00, where 154.00 is one tenth of
        // 1540.00.
        assertEquals("1540.00", activity.totalCollectedBalances.getText().toString());
        assertEquals("154.00", activity.platformCollectedBalances.getText().toString());
        assertEquals("1386.00", activity.actuallyCollectedBalances.getText().toString());
        // The row's texts are a type, an amount, a name and then a timestamp.
        List<String> first = texts(activity.iRecyclerView.getChildAt(0));
        assertEquals(Arrays.asList("面谈咨询", "180.00元", "王芳"), first.subList(0, 3));
        // Only the timestamp's prefix is checked, with the month zero-padded. For year Y and month
        // 3 the prefix is "Y-03-".
        assertTrue(first.get(3), first.get(3).startsWith(String.format("%d-%02d-", DateUtil.getYear(), DateUtil.getMonth())));
    }

    @Test
    public void failedPageOffersRetry() {
        MyPurseDetailActivity activity = openMonth();
        // With the server stopped, the request for the next page fails and the footer turns to its
        // retry text.
        server.stop();
        scrollToEnd(activity);
        waitFor(() -> footer(activity).equals(Collections.singletonList("加载失败，点击重试")));
    }

    @Test
    public void pullWhileAPageLoadsShowsTheFirstPageAndDropsTheLatePage() {
        MyPurseDetailActivity activity = openMonth();
        TestScheduler slow = new TestScheduler();
        // The TestScheduler runs nothing until triggerActions, so the next page stays pending and
        // the footer shows loading.
        RxJavaHooks.setOnIOScheduler(scheduler -> slow);
        scrollToEnd(activity);
        waitFor(() -> footer(activity).equals(Collections.singletonList("正在加载...")));

        // Requests run at once again, so the refresh that pull starts completes right away.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        pull(activity.iRecyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, rows(activity));
        // Releases the held page request. Its reply must be dropped, so the list stays at 10 rows,
        // not 11.
        slow.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, rows(activity));
        scrollToEnd(activity);
        // A new scroll still loads the 11th record, so paging keeps working after the dropped
        // page.
        waitFor(() -> rows(activity) == 11);
    }
}
