/*
 * Drives the appointment list and its details screen with Robolectric against the test server that
 * the base test case holds. Each test logs in, builds the activity, and polls with waitFor until
 * the replies have filled the RecyclerViews. The first test walks the tabs, opens a row's details
 * and then stops the server. The second asks for an order the server rejects. The third marks
 * orders served on the server and checks that choosing the tab again reloads its list.
 */
package com.norvevik.lawyer.ui.module.m4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norvevik.lawyer.AppTestCase;
import com.norvevik.lawyer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** A tall screen, so that every row is laid out. */
@Config(qualifiers = "h1600dp")
public class MyAppointmentTest extends AppTestCase {

    /**
     * Finds the page by the pager's child index, so the page must already be a child of the pager
     * when this is called.
     */
    private static RecyclerView page(MyAppointmentActivity activity, int position) {
        return (RecyclerView) activity.viewPager.getChildAt(position).findViewById(R.id.recyclerView);
    }

    @Test
    public void tabsListTheirOrdersAndRowOpensDetails() {
        login();
        MyAppointmentActivity activity = Robolectric.buildActivity(MyAppointmentActivity.class).setup().get();
        assertEquals("全部预约", activity.tabLayout.getTabAt(0).getText());
        RecyclerView all = page(activity, 0), meet = page(activity, 1);
        // The tall screen qualifier lets all four rows be laid out as children, so getChildCount
        // can reach four.
        waitFor(() -> all.getChildCount() == 4);
        List<String> rows = texts(all);
        assertTrue(rows.containsAll(Arrays.asList("201701010001", "李华", "小李", "13900000001", "¥ 200.00元",
                "201701010004", "陈静", "静静")));
        assertFalse(rows.contains("未知"));
        // The second page stays empty until its own tab is chosen.
        assertEquals(0, meet.getChildCount());

        // the list's reply that lands after the user went back to the first tab still fills the second
        activity.tabLayout.getTabAt(1).select();
        // Leaving the second tab at once leaves its request in flight. The wait below checks that
        // its late reply still fills the second page.
        activity.tabLayout.getTabAt(0).select();
        waitFor(() -> meet.getChildCount() == 2);
        assertTrue(texts(meet).containsAll(Arrays.asList("201701010001", "201701010002")));
        // Of the server's orders, the second tab holds only 0001 and 0002. Order 0003 is left out.
        assertFalse(texts(meet).contains("201701010003"));

        all.getChildAt(0).performClick();
        // The row click must start the details screen with the row's order id as the "orderId"
        // extra.
        Intent intent = nextStarted(activity);
        assertEquals(MyAppointmentDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("201701010001", intent.getStringExtra("orderId"));
        MyAppointmentDetailsActivity details = Robolectric.buildActivity(MyAppointmentDetailsActivity.class, intent)
                .setup().get();
        // Waits for the details reply to fill the name before the other fields are read.
        waitFor(() -> details.tvName.getText().length() > 0);
        assertEquals("小李", details.tvNameNick.getText().toString());
        assertTrue(texts(details.aivOrderNumber).containsAll(Arrays.asList("订单号：201701010001", "待服务")));
        assertTrue(texts(details.aivPhoneNumber).contains("13900000001"));
        // Index 1 of the time row's texts is checked: its date only by shape, its slot exactly.
        String time = texts(details.aivAppointMentTime).get(1);
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} 09:00-10:00"));
        assertTrue(texts(details.aivPayCash).contains("¥ 200.00元"));

        // With the server stopped, choosing the second tab again fails, and the app's
        // no-connection text is toasted.
        server.stop();
        activity.tabLayout.getTabAt(1).select();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.exception_message_no_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsOfUnknownOrderShowsServerMessage() {
        login();
        // The server does not know order id "1", and its error text is toasted as it stands.
        Robolectric.buildActivity(MyAppointmentDetailsActivity.class,
                new Intent().putExtra("orderId", "1")).setup();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void servedOrdersLeaveTheTabAndANicknamelessRowShowsNoOtherNickname() {
        login();
        MyAppointmentActivity activity = Robolectric.buildActivity(MyAppointmentActivity.class).setup().get();
        RecyclerView meet = page(activity, 1);
        activity.tabLayout.getTabAt(1).select();
        waitFor(() -> meet.getChildCount() == 2);
        // 小李's order is served meanwhile; choosing the tab again reloads it without that order
        server.finishOrder("201701010001");
        // Leaving and re-entering the tab makes a fresh selection, which reloads the list.
        activity.tabLayout.getTabAt(0).select();
        activity.tabLayout.getTabAt(1).select();
        waitFor(() -> meet.getChildCount() == 1);
        assertTrue(texts(meet).contains("201701010002"));
        // Order 0002's row has no nickname of its own and must not carry over the served order's
        // nickname.
        assertFalse(texts(meet).contains("小李"));

        // once the last order is served too, the reloaded tab is empty
        server.finishOrder("201701010002");
        activity.tabLayout.getTabAt(0).select();
        activity.tabLayout.getTabAt(1).select();
        // After both orders are served, the reload leaves the page with no rows.
        waitFor(() -> meet.getChildCount() == 0);
    }
}
