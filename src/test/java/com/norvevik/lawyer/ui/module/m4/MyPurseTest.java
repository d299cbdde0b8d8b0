/*
 * Tests the wallet screen's two tabs, totals, paging footer and recovery after network loss,
 * against the base test case's server. requestInPlace makes IO-scheduled requests run at once.
 * Single tests swap in a TestScheduler to hold a request open while they pull or switch tabs, and
 * resetHooks restores RxJava's defaults after each test. Progress is read through rows, which
 * leaves out the footer item, and through the footer's texts, polled with waitFor.
 */
package com.norvevik.lawyer.ui.module.m4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.norvevik.lawyer.AppTestCase;
import com.norvevik.lawyer.data.entity.base.HttpResult;
import com.norvevik.lawyer.data.entity.m4.PayWallect;
import com.norvevik.lawyer.receiver.NetWorkConnectedReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

public class MyPurseTest extends AppTestCase {

    /**
     * Requests run where they are made, so every reply, the refresh listener's too, is on the main
     * looper before its next pass, and a page never arrives after a scroll it should precede.
     */
    @Before
    public void requestInPlace() {
        // Every scheduler passed to the IO hook is replaced with Schedulers.immediate(), so
        // subscribeOn(io) work runs on the thread that subscribes.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
    }

    @After
    public void resetHooks() {
        RxJavaHooks.reset();
    }

    private MyPurseActivity open() {
        login();
        MyPurseActivity activity = Robolectric.buildActivity(MyPurseActivity.class).setup().get();
        // Waits for both the 10-row first page and the collected tab's total of 1925.00.
        waitFor(() -> rows(activity) == 10 && "1925.00".equals(activity.tvTotalRevenue.getText().toString()));
        return activity;
    }

    /** Rows of the list, without the footer. */
    private static int rows(MyPurseActivity activity) {
        return activity.iRecyclerView.getAdapter().getItemCount() - 1;
    }

    private static List<String> footer(MyPurseActivity activity) {
        return texts(activity.iRecyclerView.getLoadMoreFooterView());
    }

    /** Scrolls to the list's end, coming to rest there, as a user's swipe does. */
    private static void scrollToEnd(MyPurseActivity activity) {
        activity.iRecyclerView.smoothScrollToPosition(activity.iRecyclerView.getAdapter().getItemCount() - 1);
    }

    /** Taps the footer's error text. */
    private static void retry(MyPurseActivity activity) {
        ViewGroup footer = (ViewGroup) activity.iRecyclerView.getLoadMoreFooterView();
        // Clicks each visible child, so the retry text is tapped while the error state shows and
        // hidden children are left alone.
        for (int i = 0; i < footer.getChildCount(); i++) {
            if (footer.getChildAt(i).getVisibility() == View.VISIBLE) {
                footer.getChildAt(i).performClick();
            }
        }
    }

    private void setNetwork(NetworkInfo info) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's shadow sets what getActiveNetworkInfo returns. Passing null means no
        // connection.
        shadowOf(manager).setActiveNetworkInfo(info);
        // The connectivity broadcast is what lets the receiver's isNetworksNotFound flag follow
        // the new state, as the later asserts read it.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void collectedAndNotCollectedShowTheirTotalsAndEarnings() {
        MyPurseActivity activity = open();
        List<String> first = texts(activity.iRecyclerView.getChildAt(0));
        assertEquals(Arrays.asList("面谈咨询", "250.00元", "钱进"), first.subList(0, 3));
        // The timestamp is checked only by its shape, yyyy-MM-dd HH:mm.
        assertTrue(first.get(3), first.get(3).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

        // The not collected tab shows the wallet's totalPrice, whatever the server counts in it.
        HttpResult<PayWallect>[] wallet = new HttpResult[1];
        // Reads the wallet with argument 2 straight from the data store, so the expected total
        // comes from the server and not from a fixed number.
        app().getAppComponent().dataStore().getPayWallect(2).subscribe(r -> wallet[0] = r);
        waitFor(() -> wallet[0] != null);
        activity.tvNotCollectedBalances.performClick();
        // The tab holds 3 rows, and its total is the wallet's totalPrice string as the server sent
        // it.
        waitFor(() -> rows(activity) == 3 && wallet[0].data.totalPrice.equals(activity.tvTotalRevenue.getText().toString()));
        assertEquals(Arrays.asList("面谈咨询", "180.00元", "王芳", "未到账"), texts(activity.iRecyclerView.getChildAt(0)));
        // On this tab the unknownMoney view shows and the bind-card prompt is hidden.
        assertEquals(View.VISIBLE, activity.unknownMoney.getVisibility());
        assertEquals(View.GONE, activity.clickBindBankCard.getVisibility());
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPageThenShowsTheEndUntilTheTabIsChosenAgain() {
        MyPurseActivity activity = open();
        scrollToEnd(activity);
        // The second page adds 4 rows to the 10, and the footer is then blank.
        waitFor(() -> rows(activity) == 14);
        assertEquals(Collections.emptyList(), footer(activity));

        scrollToEnd(activity);
        // A further scroll finds no more pages. The footer shows its end text and the rows stay at
        // 14.
        waitFor(() -> footer(activity).equals(Collections.singletonList("没有更多了")));
        assertEquals(14, rows(activity));
        // Position 13 is the last record row, with the footer at 14.
        List<String> last = texts(activity.iRecyclerView.getLayoutManager().findViewByPosition(13));
        assertEquals(Arrays.asList("面谈咨询", "260.00元", "孙丽"), last.subList(0, 3));

        // Choosing a tab refreshes it: the end is forgotten and the list pages to its end again.
        activity.tvNotCollectedBalances.performClick();
        // Switching tabs clears the end state, so the footer is empty again.
        waitFor(() -> rows(activity) == 3 && footer(activity).isEmpty());
        activity.tvCollectedBalances.performClick();
        waitFor(() -> rows(activity) == 10 && footer(activity).isEmpty());
        scrollToEnd(activity);
        // The collected tab, refreshed by being chosen, pages to 14 rows again.
        waitFor(() -> rows(activity) == 14);
    }

    @Test
    public void lostNetworkShowsFooterErrorWhoseRetryLoadsOnceBack() {
        MyPurseActivity activity = open();
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        setNetwork(null);
        // With no active network, the footer turns to its error text even without a scroll.
        waitFor(() -> footer(activity).equals(Collections.singletonList("加载失败，点击重试")));
        assertTrue(NetWorkConnectedReceiver.isNetworksNotFound);

        retry(activity);
        // A retry while offline fails again and keeps the 10 rows already loaded.
        waitFor(() -> footer(activity).equals(Collections.singletonList("加载失败，点击重试")));
        assertEquals(10, rows(activity));

        // Puts back the NetworkInfo read before going offline. Only after the flag clears does a
        // retry load the second page.
        setNetwork(online);
        waitFor(() -> !NetWorkConnectedReceiver.isNetworksNotFound);
        retry(activity);
        waitFor(() -> rows(activity) == 14);
    }

    @Test
    public void listOfTheTabLeftWhileLoadingDoesNotReplaceTheChosenTabsList() {
        MyPurseActivity activity = open();
        TestScheduler slow = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> slow);
        // The not-collected request is held by the slow scheduler.
        activity.tvNotCollectedBalances.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        // The collected request runs at once and fills the list.
        activity.tvCollectedBalances.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Releases the held reply. It must not replace the collected tab's 10 rows and total of
        // 1925.00.
        slow.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, rows(activity));
        assertEquals("1925.00", activity.tvTotalRevenue.getText().toString());
    }

    @Test
    public void pullWhileAPageLoadsShowsTheFirstPageAndDropsTheLatePage() {
        MyPurseActivity activity = open();
        TestScheduler slow = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> slow);
        scrollToEnd(activity);
        // The next page is held, so the footer stays on its loading text.
        waitFor(() -> footer(activity).equals(Collections.singletonList("正在加载...")));

        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        pull(activity.iRecyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        // Releases the page that was held before the pull. The refreshed first page of 10 rows
        // must remain.
        slow.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, rows(activity));
    }
}
