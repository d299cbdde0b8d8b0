// Stand-in for AVOSCloud's PushService: push channel subscriptions (no push service exists, and the app subscribes to no channel).
package com.avos.avoscloud;

import android.content.Context;

/**
 * 推送频道订阅。没有推送服务，应用也从不订阅频道，所以退订时没有要移除的订阅。
 */
public class PushService {
    public static void unsubscribe(Context context, String channel) {
    }
}
