/*
 * Unrelated static helpers for activities, networking, text and files. The only state is a
 * process-wide counter that hands out request codes.
 */
package com.norvevik.lawyer.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class Utils {
    private static final AtomicInteger REQUEST_CODE = new AtomicInteger(100);

    /** 每次调用返回一个新的 startActivityForResult 请求码。 */
    public static int generateRequestCode() {
        // The counter starts at 100 and is incremented before it is returned, so the first code is
        // 101. The atomic increment keeps codes distinct across threads.
        return REQUEST_CODE.incrementAndGet();
    }

    /**
     * 当前网络类型：0 没有网络，1 WIFI，2 其他网络。
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A null manager, no active network, or a network that is not connected all give 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static boolean matcherRegex(String input, String regex) {
        // A null input returns false without compiling the pattern. matches() needs the whole
        // input to match, so "a1" fails against "[a-z]".
        return input != null && Pattern.compile(regex).matcher(input).matches();
    }

    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    public static String createRandomUUID() {
        // Removing the hyphens leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 把选中的图片复制到缓存目录下的 name 文件，上传用的是文件。
     */
    public static File copyToCache(Context context, Uri uri, String name) throws IOException {
        File file = new File(context.getCacheDir(), name);
        // try-with-resources closes both streams even when the copy fails. An existing cache file
        // with the same name is overwritten.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
