/*
 * Checks the main screen's message list after login. It must show two conversation partners with a
 * latest message and leave a third out. Tapping the second row opens the chat with member id 102,
 * whose title is the partner's name once the IM client is open as client 1.
 */
package com.norvevik.lawyer.ui.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.norvevik.lawyer.AppTestCase;
import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.module.m1.AVImClientManager;
import com.norvevik.lawyer.ui.module.m1.AVSingleChatActivity;
import com.norvevik.lawyer.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class MessageListTest extends AppTestCase {

    @Test
    public void listShowsTheLatestPartnersAndARowOpensTheChatTitledWithTheName() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        // The rows arrive asynchronously, so the test waits for exactly two; a third partner must
        // not be shown.
        waitFor(() -> list.getChildCount() == 2);
        List<String> texts = texts(list);
        assertTrue(texts.toString(), texts.contains("李华") && texts.contains("王芳"));
        assertTrue(texts.contains("合同违约了该怎么办？"));
        assertFalse(texts.contains("赵强"));

        list.getChildAt(1).performClick();
        Intent intent = nextStarted(main);
        assertEquals(AVSingleChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("102", intent.getStringExtra(Constants.MEMBER_ID));

        // The IM client is opened in the background, so the test waits for it before building the
        // chat screen.
        waitFor(() -> AVImClientManager.getInstance().getClient() != null);
        assertEquals("1", AVImClientManager.getInstance().getClient().getClientId());
        AVSingleChatActivity chat = Robolectric.buildActivity(AVSingleChatActivity.class, intent).setup().get();
        assertEquals("王芳", chat.getSupportActionBar().getTitle());
    }
}
