package com.norvevik.lawyer.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class Utils {
    private static final AtomicInteger REQUEST_CODE = new AtomicInteger(100);

    private Utils() {
    }

    /** 每次调用返回一个新的 startActivityForResult 请求码。 */
    public static int generateRequestCode() {
        return REQUEST_CODE.incrementAndGet();
    }

    /**
     * 当前网络类型：0 没有网络，1 WIFI，2 其他网络。
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static boolean matcherRegex(String input, String regex) {
        return input != null && Pattern.compile(regex).matcher(input).matches();
    }

    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    public static String createRandomUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
