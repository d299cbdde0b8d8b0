// Stand-in for AVOSCloud IM's AVIMClient: the chat service can't be had, so clients, conversations and messages live in this process.
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 即时通讯客户端，每个 clientId 一个。会话和消息保存在进程内存里，所有客户端共享；
 * 回调都在主线程调用。
 */
public class AVIMClient {
    private static final Map<String, AVIMClient> CLIENTS = new HashMap<>();

    private final String clientId;
    /** This client's object for each conversation id, so one id always gives the same object. */
    private final Map<String, AVIMConversation> conversations = new HashMap<>();
    boolean open;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static synchronized AVIMClient getInstance(String clientId) {
        AVIMClient client = CLIENTS.get(clientId);
        if (client == null) {
            client = new AVIMClient(clientId);
            CLIENTS.put(clientId, client);
        }
        return client;
    }

    public String getClientId() {
        return clientId;
    }

    /** Opens the client; only an open client's messages are sent. */
    public void open(AVIMClientCallback callback) {
        open = true;
        post(() -> callback.done(this, null));
    }

    public void close(AVIMClientCallback callback) {
        open = false;
        post(() -> callback.done(this, null));
    }

    public AVIMConversationQuery getQuery() {
        return new AVIMConversationQuery(this);
    }

    /**
     * Creates a conversation of {@code members} plus this client. When {@code isUnique}, a stored
     * conversation with exactly the same members is answered instead. {@code isTransient} is
     * ignored.
     */
    public void createConversation(List<String> members, String name, Map<String, Object> attributes,
                                   boolean isTransient, boolean isUnique, AVIMConversationCreatedCallback callback) {
        Set<String> all = new LinkedHashSet<>(members);
        all.add(clientId);
        AVIMConversation.Data found = null;
        if (isUnique) {
            for (AVIMConversation.Data data : AVIMConversation.STORE.values()) {
                if (new HashSet<>(data.members).equals(all)) {
                    found = data;
                    break;
                }
            }
        }
        if (found == null) {
            found = AVIMConversation.data(UUID.randomUUID().toString().replace("-", ""));
            found.name = name;
            found.attributes = attributes;
            found.members.addAll(all);
        }
        AVIMConversation conversation = conversation(found);
        post(() -> callback.done(conversation, null));
    }

    /** The stored conversation, or for an unknown id an empty one that {@code join} fills. */
    public AVIMConversation getConversation(String conversationId) {
        return conversation(AVIMConversation.data(conversationId));
    }

    AVIMConversation conversation(AVIMConversation.Data data) {
        AVIMConversation conversation = conversations.get(data.id);
        if (conversation == null) {
            conversation = new AVIMConversation(this, data);
            conversations.put(data.id, conversation);
        }
        return conversation;
    }

    /** Runs a callback on the main thread. */
    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
