package com.norvevik.lawyer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络连接变化。
 */
public class NetWorkConnectedReceiver extends BroadcastReceiver {
    public static boolean isNetworksNotFound;

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
