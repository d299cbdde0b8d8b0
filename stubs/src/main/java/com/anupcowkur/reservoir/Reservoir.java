// Stand-in for Reservoir (com.anupcowkur:reservoir): a small persistent key/value cache.
package com.anupcowkur.reservoir;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.IOException;

/**
 * 持久化的键值缓存。值以 Gson 转成 JSON，存在应用的 SharedPreferences 文件 "reservoir" 里。
 * 使用前须调用一次 {@link #init(Context)}。
 */
public class Reservoir {
    private static final Gson GSON = new Gson();
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("reservoir", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        preferences.edit().putString(key, GSON.toJson(value)).apply();
    }

    /**
     * @throws IOException the key is missing or holds null
     * @throws com.google.gson.JsonSyntaxException the value can not be read as {@code type}
     */
    public static <T> T get(String key, Class<T> type) throws IOException {
        String json = preferences.getString(key, null);
        T value = json == null ? null : GSON.fromJson(json, type);
        if (value == null) {
            throw new IOException("No value for key " + key);
        }
        return value;
    }

    /**
     * Reads on the calling thread and answers there before returning. A missing key ends in
     * onFailure, never in onSuccess(null).
     */
    public static <T> void getAsync(String key, Class<T> type, ReservoirGetCallback<T> callback) {
        T value;
        try {
            value = get(key, type);
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(value);
    }

    public static boolean contains(String key) {
        return preferences.contains(key);
    }

    public static void delete(String key) {
        preferences.edit().remove(key).apply();
    }
}
