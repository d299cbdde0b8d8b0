// Stand-in for AVOSCloud's PushService: push channel subscriptions, kept in memory (no push service exists).
package com.avos.avoscloud;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * 推送频道订阅，仅保存在进程内。
 */
public class PushService {
    private static final Set<String> CHANNELS = new HashSet<>();

    public static synchronized void unsubscribe(Context context, String channel) {
        CHANNELS.remove(channel);
    }
}
