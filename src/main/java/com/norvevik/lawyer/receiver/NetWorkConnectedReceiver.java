/*
 * Turns connectivity broadcasts into a static no-network flag and, when the connection is lost, a
 * NetworkEvent posted on EventBus. Each broadcast overwrites the flag, so it reflects only the
 * latest change, and regaining a connection posts nothing.
 */
package com.norvevik.lawyer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvevik.lawyer.receiver.event.NetworkEvent;
import com.norvevik.lawyer.util.Utils;

import de.greenrobot.event.EventBus;

/**
 * 网络连接变化：记下当前是否无网络，断网时发出 eventAction 为 0 的 {@link NetworkEvent}。
 * 由 LawyerApplication 在运行时注册（清单里声明的 CONNECTIVITY_CHANGE 接收器收不到广播）。
 */
public class NetWorkConnectedReceiver extends BroadcastReceiver {
    public static boolean isNetworksNotFound;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A network type of 0 counts as no network, and any other value clears the flag.
        isNetworksNotFound = Utils.getNetworkType(context) == 0;
        if (isNetworksNotFound) {
            EventBus.getDefault().post(new NetworkEvent(0));
        }
    }
}
