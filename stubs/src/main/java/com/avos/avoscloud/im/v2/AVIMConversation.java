// Stand-in for AVOSCloud IM's AVIMConversation: a conversation kept in this process's memory.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMFileMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话。同一会话的成员和消息为所有客户端共享，本对象是某个客户端看到的会话。
 */
public class AVIMConversation {
    /** Every conversation of the process by id, in creation order. */
    static final Map<String, Data> STORE = new LinkedHashMap<>();

    /** The shared state of one conversation. */
    static class Data {
        final String id;
        String name;
        Map<String, Object> attributes;
        final List<String> members = new ArrayList<>();
        /** Sent messages, oldest first. */
        final List<AVIMMessage> messages = new ArrayList<>();

        Data(String id) {
            this.id = id;
        }
    }

    private final AVIMClient client;
    final Data data;

    AVIMConversation(AVIMClient client, Data data) {
        this.client = client;
        this.data = data;
    }

    /** The stored state of {@code id}, stored empty first when unknown. */
    static Data data(String id) {
        Data data = STORE.get(id);
        if (data == null) {
            data = new Data(id);
            STORE.put(id, data);
        }
        return data;
    }

    public String getConversationId() {
        return data.id;
    }

    /** Adds this conversation's client to the members. */
    public void join(AVIMConversationCallback callback) {
        if (!data.members.contains(client.getClientId())) {
            data.members.add(client.getClientId());
        }
        AVIMClient.post(() -> callback.done(null));
    }

    /**
     * Marks {@code message} sending and stamps its time. Then, on the main
     * thread, it is stored and marked sent if the client is open (a file message gets the "url"
     * of its local file), or marked failed with an AVIMException if not.
     */
    public void sendMessage(AVIMMessage message, AVIMConversationCallback callback) {
        message.status = AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending;
        message.timestamp = System.currentTimeMillis();
        AVIMClient.post(() -> {
            if (!client.open) {
                message.status = AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed;
                callback.done(new AVIMException("AVIMClient " + client.getClientId() + " is not open"));
                return;
            }
            if (message instanceof AVIMFileMessage) {
                AVIMFileMessage fileMessage = (AVIMFileMessage) message;
                fileMessage.getFile().put("url", "file://" + fileMessage.getLocalFilePath());
            }
            message.status = AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent;
            if (!data.messages.contains(message)) {
                data.messages.add(message);
            }
            callback.done(null);
        });
    }

    /** The latest {@code limit} messages, oldest first. */
    public void queryMessages(int limit, AVIMMessagesQueryCallback callback) {
        int size = data.messages.size();
        List<AVIMMessage> latest = new ArrayList<>(data.messages.subList(Math.max(0, size - limit), size));
        AVIMClient.post(() -> callback.done(latest, null));
    }
}
