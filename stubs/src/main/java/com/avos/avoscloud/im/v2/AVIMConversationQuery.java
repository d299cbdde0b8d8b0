// Stand-in for AVOSCloud IM's AVIMConversationQuery: finds the in-process conversations matching all conditions.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 会话查询。结果是查询者所在的、满足全部条件的会话，按创建先后排列。
 * 键 "m" 是成员列表，"objectId" 是会话 id，"name" 是名称，其它键查创建时的属性。
 */
public class AVIMConversationQuery {
    private interface Condition {
        boolean matches(AVIMConversation.Data data);
    }

    private final AVIMClient client;
    private final List<Condition> conditions = new ArrayList<>();

    AVIMConversationQuery(AVIMClient client) {
        this.client = client;
    }

    public AVIMConversationQuery whereContainsAll(String key, Collection<?> values) {
        conditions.add(data -> {
            Object value = field(data, key);
            return value instanceof Collection && ((Collection<?>) value).containsAll(values);
        });
        return this;
    }

    public AVIMConversationQuery whereSizeEqual(String key, int size) {
        conditions.add(data -> {
            Object value = field(data, key);
            return value instanceof Collection && ((Collection<?>) value).size() == size;
        });
        return this;
    }

    public AVIMConversationQuery whereEqualTo(String key, Object value) {
        conditions.add(data -> value.equals(field(data, key)));
        return this;
    }

    /**
     * The conditions are matched at once, on the calling thread, against this process's
     * conversations, and only the callback is posted to the main thread; the library sends the
     * query to its server instead.
     */
    public void findInBackground(AVIMConversationQueryCallback callback) {
        List<AVIMConversation> result = new ArrayList<>();
        for (AVIMConversation.Data data : AVIMConversation.STORE.values()) {
            boolean matches = data.members.contains(client.getClientId());
            for (Condition condition : conditions) {
                matches = matches && condition.matches(data);
            }
            if (matches) {
                result.add(client.conversation(data));
            }
        }
        AVIMClient.post(() -> callback.done(result, null));
    }

    private static Object field(AVIMConversation.Data data, String key) {
        switch (key) {
            case "m":
                return data.members;
            case "objectId":
                return data.id;
            case "name":
                return data.name;
            default:
                return data.attributes == null ? null : data.attributes.get(key);
        }
    }
}
