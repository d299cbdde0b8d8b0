/*
 * Tests the single-chat screen against the test backend. Before each test a lawyer logs in and has
 * an open IM client. Helpers build the chat from an intent and wait until the conversation id
 * appears as the input bar's tag. Other helpers type and send text, and find the last message row.
 * The tests cover text, blank input, quick replies, a closed client and resending, a reopened
 * conversation with its history and locked bar, held voice recordings, and gallery pictures viewed
 * in a pager.
 */
package com.norvevik.lawyer.ui.module.m1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.norvevik.lawyer.AppTestCase;
import com.norvevik.lawyer.R;
import com.norvevik.lawyer.data.entity.wrapper.LoginShared;
import com.norvevik.lawyer.ui.module.activity.ViewPagerActivity;
import com.norvevik.lawyer.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ChatTest extends AppTestCase {

    @Before
    public void openClient() {
        login();
        AVImClientManager.getInstance().open(LoginShared.getId(app()));
        // Waiting until the client exists ensures every chat screen is built with an open client.
        waitFor(() -> AVImClientManager.getInstance().getClient() != null);
    }

    private ActivityController<AVSingleChatActivity> openChat(String memberId) {
        return openChat(new Intent(app(), AVSingleChatActivity.class).putExtra(Constants.MEMBER_ID, memberId));
    }

    private ActivityController<AVSingleChatActivity> openChat(Intent intent) {
        ActivityController<AVSingleChatActivity> controller =
                Robolectric.buildActivity(AVSingleChatActivity.class, intent).setup();
        // The tag stays null until the conversation is found or created, so a chat is returned
        // only once it can send.
        waitFor(() -> conversationId(controller.get()) != null);
        return controller;
    }

    private static Object conversationId(AVSingleChatActivity chat) {
        // The screen keeps the conversation id as the input bar's tag. The tests use it as a
        // readiness signal and to compare conversations.
        return chat.findViewById(R.id.chatInputBottomBar).getTag();
    }

    private static RecyclerView messages(AVSingleChatActivity chat) {
        return (RecyclerView) chat.findViewById(R.id.chatRecyclerView);
    }

    private static void send(AVSingleChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.input_bottom_bar_et_content)).setText(text);
        chat.findViewById(R.id.input_bottom_bar_btn_send).performClick();
    }

    private static View lastRow(AVSingleChatActivity chat) {
        RecyclerView list = messages(chat);
        // findViewByPosition returns null while the last row is not laid out, so callers check for
        // null before reading the row.
        return list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
    }

    @Test
    public void typedTextIsSentAndListedWithItsTime() {
        AVSingleChatActivity chat = openChat("201").get();
        // The time is read before and after sending, so the row's timestamp must equal one of the
        // two even if the minute changes in between.
        String before = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        send(chat, "  您好，请问案件进展如何？ ");
        String after = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        assertEquals("", ((EditText) chat.findViewById(R.id.input_bottom_bar_et_content)).getText().toString());

        // The right-side status layout is hidden once a send succeeds, so waiting on it avoids
        // reading the row mid-send.
        waitFor(() -> lastRow(chat) != null
                && lastRow(chat).findViewById(R.id.chat_right_text_layout_status).getVisibility() == View.GONE);
        List<String> row = texts(lastRow(chat));
        // Surrounding spaces are trimmed before sending; the row's visible texts list the time
        // first, then the message.
        assertEquals("您好，请问案件进展如何？", row.get(1));
        assertTrue(row.get(0), row.get(0).equals(before) || row.get(0).equals(after));
    }

    @Test
    public void emptyTextIsRefusedAndAQuickReplyFillsTheInput() {
        AVSingleChatActivity chat = openChat("202").get();
        send(chat, "   ");
        assertEquals(chat.getString(R.string.message_is_null), ShadowToast.getTextOfLatestToast());
        // Idling lets any posted work run, so an empty adapter afterwards shows nothing was
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, messages(chat).getAdapter().getItemCount());

        chat.findViewById(R.id.quickReply).performClick();
        RecyclerView replies = (RecyclerView) chat.findViewById(R.id.recyclerView);
        // The four quick replies load asynchronously; tapping the third copies its text into the
        // input.
        waitFor(() -> replies.getChildCount() == 4);
        replies.getChildAt(2).findViewById(R.id.quickReplyText).performClick();
        assertEquals("您好，如果您觉得有需求，可以跟我预约见面详谈。",
                ((EditText) chat.findViewById(R.id.input_bottom_bar_et_content)).getText().toString());
    }

    @Test
    public void chatOpenedBeforeTheClientIsOpenClosesWithAMessage() throws Exception {
        // The manager's private client field is cleared through reflection, so the screen sees no
        // open client.
        Field client = AVImClientManager.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(AVImClientManager.getInstance(), null);
        // Both ways of opening a chat, by conversation id and by member id, must finish at once
        // and show the client's error as a toast.
        for (Intent intent : new Intent[]{new Intent(app(), AVSingleChatActivity.class).putExtra(Constants.CONVERSATION_ID, "c1"),
                new Intent(app(), AVSingleChatActivity.class).putExtra(Constants.MEMBER_ID, "207")}) {
            // Resetting means the second intent's toast is checked on its own.
            ShadowToast.reset();
            assertTrue(Robolectric.buildActivity(AVSingleChatActivity.class, intent).setup().get().isFinishing());
            assertEquals("Please call AVIMClient.open first!", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void messageFailedWhileClientClosedIsResentOnTapOnceOpenAgain() {
        AVSingleChatActivity chat = openChat("203").get();
        AVIMClient client = AVImClientManager.getInstance().getClient();
        boolean[] closed = new boolean[1];
        // The callback sets a flag in a one-slot array, so waitFor can see when the close has
        // completed.
        client.close(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient c, AVIMException e) {
                closed[0] = true;
            }
        });
        waitFor(() -> closed[0]);

        send(chat, "离线时发出");
        // With the client closed the send fails: the error mark shows and the progress bar is
        // hidden.
        waitFor(() -> lastRow(chat) != null
                && lastRow(chat).findViewById(R.id.chat_right_text_tv_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, lastRow(chat).findViewById(R.id.chat_right_text_progressbar).getVisibility());

        AVImClientManager.getInstance().open(client.getClientId());
        // The client is reopened with the same id before the tap so the resend can go through. The
        // count staying at 1 shows the resend reuses the failed row instead of adding one.
        lastRow(chat).findViewById(R.id.chat_right_text_tv_error).performClick();
        waitFor(() -> lastRow(chat).findViewById(R.id.chat_right_text_layout_status).getVisibility() == View.GONE);
        assertEquals(1, messages(chat).getAdapter().getItemCount());
    }

    @Test
    public void secondOpenFindsTheSameConversationWithItsHistoryAndALockedChatShowsTheLockedBar() {
        ActivityController<AVSingleChatActivity> first = openChat("204");
        Object id = conversationId(first.get());
        send(first.get(), "第一次的消息");
        waitFor(() -> lastRow(first.get()) != null
                && lastRow(first.get()).findViewById(R.id.chat_right_text_layout_status).getVisibility() == View.GONE);
        // The first screen is destroyed after its message is sent, so the second open starts from
        // a fresh screen.
        first.pause().stop().destroy();

        // The same intent with LOCKED_CHAT set to true reopens this member's conversation. Its id
        // must match, and the earlier message must load as history.
        AVSingleChatActivity second = openChat(new Intent(first.get().getIntent()).putExtra(Constants.LOCKED_CHAT, true)).get();
        assertEquals(id, conversationId(second));
        waitFor(() -> texts(messages(second)).contains("第一次的消息"));
        assertEquals(View.VISIBLE, second.findViewById(R.id.locked_view).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.unlocked_view).getVisibility());
        // The first screen, opened without the extra, shows the unlocked bar.
        assertEquals(View.VISIBLE, first.get().findViewById(R.id.unlocked_view).getVisibility());
    }

    /** Presses the button, holds it long enough to start recording and keeps it held for about 1.2 s. */
    private static void hold(View button) throws InterruptedException {
        // The down event comes before the long click. Each of the 12 rounds idles the main looper
        // and sleeps 100 ms, which gives about 1.2 s of holding.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.performLongClick();
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    /**
     * Holds the button, releases it with an up event, and waits until exactly one row has been
     * added and sent. It returns that row's voice container tag, which the test uses as the
     * recording's file path.
     */
    private static String record(AVSingleChatActivity chat, View button) throws InterruptedException {
        int count = messages(chat).getAdapter().getItemCount();
        hold(button);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        waitFor(() -> messages(chat).getAdapter().getItemCount() == count + 1 && lastRow(chat) != null
                && lastRow(chat).findViewById(R.id.chat_right_text_layout_status).getVisibility() == View.GONE);
        return (String) lastRow(chat).findViewById(R.id.chat_voice_container).getTag();
    }

    @Test
    public void eachHeldRecordingIsSentAsItsOwnFileWhichPlaysOnTap() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AVSingleChatActivity chat = openChat("206").get();
        // The voice button swaps the text input for the hold-to-talk button.
        chat.findViewById(R.id.voice).performClick();
        View button = chat.findViewById(R.id.input_speech);
        assertEquals(View.VISIBLE, button.getVisibility());
        String first = record(chat, button);
        String second = record(chat, button);
        assertTrue(first, new File(first).exists());
        // Two recordings give two different paths, so each is its own file.
        assertNotEquals(first, second);

        // Robolectric's media player needs info for the data source. A 500 ms duration with no
        // preparation delay lets playback finish quickly, so the playing icon can be seen to hide
        // again.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(second), new ShadowMediaPlayer.MediaInfo(500, 0));
        lastRow(chat).findViewById(R.id.chat_voice_container).performClick();
        View playing = lastRow(chat).findViewById(R.id.chat_voice_anim_right_iv);
        assertEquals(View.VISIBLE, playing.getVisibility());
        waitFor(() -> playing.getVisibility() == View.GONE);
    }

    @Test
    public void aRecordingTakenOverByTheParentOrThatCannotStartSendsNothing() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AVSingleChatActivity chat = openChat("207").get();
        chat.findViewById(R.id.voice).performClick();
        Button button = chat.findViewById(R.id.input_speech);
        String idle = button.getText().toString();
        hold(button);
        // While held, the recording dialog shows. A cancel event closes it and restores the
        // button's idle text.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(idle, button.getText().toString());

        // the recorder cannot write its file
        ShadowEnvironment.setExternalStorageDirectory(File.createTempFile("storage", "").toPath());
        hold(button);
        // No dialog shows when recording cannot start, and releasing afterwards adds no row.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, messages(chat).getAdapter().getItemCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void picturesPickedFromTheGalleryAreSentAndATappedOneOpensThePagerOnAll() throws Exception {
        AVSingleChatActivity chat = openChat("205").get();
        // Three 4x4 PNGs are written to temp files, and each is picked through the gallery intent
        // the picture button starts.
        for (int i = 0; i < 3; i++) {
            File file = File.createTempFile("chat", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            chat.findViewById(R.id.systemImage).performClick();
            // The pick request appears asynchronously, so the test waits for it before answering.
            waitFor(() -> shadowOf(chat).peekNextStartedActivityForResult() != null);
            Intent pick = nextStarted(chat);
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            // The file's URI is delivered as the gallery's result.
            shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            int count = i + 1;
            waitFor(() -> messages(chat).getAdapter().getItemCount() == count);
            Thread.sleep(1000);
        }

        RecyclerView list = messages(chat);
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);
        // Tapping the second picture opens the pager on all three paths, positioned on that
        // picture, hence the title 2/3.
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.chat_right_image_iv_content).performClick();
        Intent intent = nextStarted(chat);
        List<String> paths = intent.getStringArrayListExtra("listPicName");
        assertEquals(3, paths.size());

        ViewPagerActivity pager = Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
        assertEquals("2/3", pager.getSupportActionBar().getTitle());
        pager.findViewById(R.id.toolbar_right_icon).performClick();
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        // The save icon inserts the shown picture into the media store; the last insert's display
        // name must match the second file's name.
        List<ShadowContentResolver.InsertStatement> saved = shadowOf(pager.getContentResolver()).getInsertStatements();
        assertEquals(new File(paths.get(1)).getName(),
                saved.get(saved.size() - 1).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));

        // a picture that cannot be downloaded is reported as not saved
        ShadowToast.reset();
        // A path under the server's files URL that does not exist makes the download fail; the
        // failure toast arrives asynchronously.
        pager = Robolectric.buildActivity(ViewPagerActivity.class, new Intent().putStringArrayListExtra("listPicName",
                new ArrayList<>(Arrays.asList(server.getBaseUrl() + "files/missing.png")))).setup().get();
        pager.findViewById(R.id.toolbar_right_icon).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("图片保存失败！", ShadowToast.getTextOfLatestToast());
    }
}
