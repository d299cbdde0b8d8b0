/*
 * Chat pane for one conversation: setConversation loads recent history into the shared message
 * list. Every send path goes through sendMessage, which appends the message, hands it to the
 * conversation and redraws. The send paths are typed text and audio arriving as EventBus events,
 * picked or captured images from activity results, and resends. Until setConversation runs,
 * conversation is null and each of these paths returns early. The fragment registers on EventBus
 * when its view is created and unregisters when the view is destroyed.
 */
package com.norvevik.lawyer.ui.module.m1;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.module.m1.event.ImTypeMessageResendEvent;
import com.norvevik.lawyer.ui.module.m1.event.InputBottomBarTextEvent;
import com.norvevik.lawyer.ui.module.m1.viewholder.AVCommonViewHolder;
import com.norvevik.lawyer.ui.module.m1.viewholder.RightTextHolder;
import com.norvevik.lawyer.ui.widget.AVInputBottomBar;
import com.norvevik.lawyer.ui.widget.ViewGroupBeforeOnMeasureRootView;
import com.norvevik.lawyer.ui.widget.recorder.MediaPlayerManager;
import com.norvevik.lawyer.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 聊天内容与输入栏：列出会话的消息，发送输入栏的文字、录音和图片，重发发送失败的消息。
 */
public class ChatFragment extends Fragment {
    /** 打开会话时载入的历史消息条数。 */
    private static final int HISTORY_LIMIT = 50;
    /**
     * These request codes tell onActivityResult whether the result is a picked image or a camera
     * thumbnail.
     */
    private static final int REQUEST_CODE_SYSTEM_IMAGE = 1;
    private static final int REQUEST_CODE_CAMERA = 2;

    private RecyclerView recyclerView;
    private AVInputBottomBar inputBottomBar;
    /**
     * Backs the adapter directly; every row comes from this list, and equality in it decides
     * whether a message is already shown.
     */
    private final List<AVIMMessage> messages = new ArrayList<>();
    private final ChatAdapter adapter = new ChatAdapter();
    private AVIMConversation conversation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.chatRecyclerView);
        inputBottomBar = (AVInputBottomBar) view.findViewById(R.id.chatInputBottomBar);
        // The root layout must be a ViewGroupBeforeOnMeasureRootView, or this cast fails.
        inputBottomBar.setOnRootViewOnMeasureListener((ViewGroupBeforeOnMeasureRootView) view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // 点消息列表收起快捷回复面板：面板在下一次测量时关闭
        recyclerView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                inputBottomBar.setRecyclerViewOnTouchEvent();
                v.requestLayout();
            }
            // Returning false lets the touch still reach the list for scrolling.
            return false;
        });
        // 相册与拍照：选中或拍好的图片在 onActivityResult 里作为图片消息发出
        inputBottomBar.setOnSystemImageCallback(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE_SYSTEM_IMAGE));
        inputBottomBar.setOnCameraCallbackCallback(v -> startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAMERA));
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled picks, empty results and results that arrive before a conversation is set send
        // nothing.
        if (resultCode != Activity.RESULT_OK || data == null || conversation == null) {
            return;
        }
        // A millisecond timestamp keeps successive image file names apart in the cache directory.
        String name = "chat_" + System.currentTimeMillis() + ".png";
        try {
            File file;
            if (requestCode == REQUEST_CODE_SYSTEM_IMAGE) {
                file = Utils.copyToCache(getActivity(), data.getData(), name);
            } else {
                // 没有指定输出文件时，相机在 "data" 中返回拍好的图片
                file = new File(getActivity().getCacheDir(), name);
                // try-with-resources closes the stream even when the write throws; PNG ignores the
                // quality value of 100.
                try (OutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            // Reached only when the file was obtained, since a read or write failure jumps to the
            // toast.
            sendMessage(new AVIMImageMessage(file.getPath()));
        } catch (IOException e) {
            Toast.makeText(getActivity(), R.string.image_read_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the bar and the media player are released, so no late event sends
        // through a torn-down view.
        EventBus.getDefault().unregister(this);
        inputBottomBar.replease();
        MediaPlayerManager.getInstance().replease();
        super.onDestroyView();
    }

    public void setIsLockedChat(boolean isLockedChat) {
        if (isLockedChat) {
            inputBottomBar.setLockedViewVisibility();
        } else {
            inputBottomBar.setUnLockedViewVisibility();
        }
    }

    /**
     * 显示会话的历史消息；输入栏以会话 id 为 tag，只有它发出的消息发到这个会话。
     */
    public void setConversation(AVIMConversation conversation) {
        this.conversation = conversation;
        // The tag must equal what the bar puts into its events, because onEvent drops events whose
        // tag differs from the conversation id.
        inputBottomBar.setTag(conversation.getConversationId());
        conversation.queryMessages(HISTORY_LIMIT, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> list, AVIMException e) {
                // On a failed query the list keeps its current messages.
                if (e == null) {
                    messages.clear();
                    // The result replaces the whole list, including anything that sends appended
                    // while the query was running.
                    messages.addAll(list);
                    adapter.notifyDataSetChanged();
                    scrollToBottom();
                }
            }
        });
    }

    /** type 3 发送文字，type 4 发送录音文件。 */
    public void onEvent(InputBottomBarTextEvent event) {
        // Events from another bar, or any event before a conversation is set, are ignored; types
        // other than 3 and 4 do nothing.
        if (conversation == null || !conversation.getConversationId().equals(event.tag)) {
            return;
        }
        if (event.type == 3) {
            AVIMTextMessage message = new AVIMTextMessage();
            message.setText(event.content);
            sendMessage(message);
        } else if (event.type == 4) {
            sendMessage(new AVIMAudioMessage(event.content));
        }
    }

    public void onEvent(ImTypeMessageResendEvent event) {
        // Only a message already in this list is resent, so resends meant for another chat pane
        // are ignored.
        if (conversation != null && messages.contains(event.message)) {
            sendMessage(event.message);
        }
    }

    /**
     * 消息先显示为发送中，回调后显示已发送或失败。
     */
    private void sendMessage(AVIMMessage message) {
        // A resent message is already in the list, so it is not appended twice and its row redraws
        // in place.
        if (!messages.contains(message)) {
            messages.add(message);
        }
        conversation.sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                // Redraws on success and failure alike; e is not inspected here.
                adapter.notifyDataSetChanged();
            }
        });
        // This first redraw runs before the send completes, so the message shows at once.
        adapter.notifyDataSetChanged();
        scrollToBottom();
    }

    private void scrollToBottom() {
        if (messages.size() > 0) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
    }

    private class ChatAdapter extends RecyclerView.Adapter<AVCommonViewHolder> {
        @Override
        public AVCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row, whatever the message, uses the RightTextHolder layout, because
            // getItemViewType is not overridden.
            return new RightTextHolder(parent.getContext(), parent);
        }

        @Override
        public void onBindViewHolder(AVCommonViewHolder holder, int position) {
            holder.bindData(messages, position);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
