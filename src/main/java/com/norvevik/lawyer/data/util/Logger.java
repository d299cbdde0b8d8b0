/*
 * Writes error logs under one tag, only when LOG_ENABLE is on.
 */
package com.norvevik.lawyer.data.util;

import android.util.Log;

import com.norvevik.lawyer.BuildConfig;

/**
 * 日志输出，只在 {@link BuildConfig#LOG_ENABLE} 打开时写出。
 */
public class Logger {
    private static final String TAG = "lawyer";

    public static void e(String message) {
        if (BuildConfig.LOG_ENABLE) {
            // String.valueOf logs a null message as the text null.
            Log.e(TAG, String.valueOf(message));
        }
    }
}
