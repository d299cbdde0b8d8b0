/*
 * Keeps login state in a private SharedPreferences file through static helpers. login writes the
 * token and the Login object as JSON, logout removes both, and the getters read them back. The
 * online flag is stored separately and survives logout. Writes use apply, so later reads see them
 * at once while the disk write finishes in the background.
 */
package com.norvevik.lawyer.data.entity.wrapper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.norvevik.lawyer.data.entity.other.Login;

/**
 * 登录状态：token、用户资料与在线状态，保存在 SharedPreferences 中。
 */
public class LoginShared {
    private static final String NAME = "LoginShared";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER = "user";
    private static final String KEY_ON_LINE = "onLine";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void login(Context context, String token, Login data) {
        sp(context).edit()
                .putString(KEY_TOKEN, token)
                .putString(KEY_USER, new Gson().toJson(data))
                .apply();
    }

    public static void logout(Context context) {
        sp(context).edit().remove(KEY_TOKEN).remove(KEY_USER).apply();
    }

    public static String getAccessToken(Context context) {
        return sp(context).getString(KEY_TOKEN, null);
    }

    /** 当前律师的 id，没有登录时为 null。 */
    public static String getId(Context context) {
        // The JSON is parsed on every call; with no stored user Gson returns null, so the result
        // is null.
        Login login = new Gson().fromJson(sp(context).getString(KEY_USER, null), Login.class);
        return login == null ? null : String.valueOf(login.id);
    }

    public static boolean getOnLine(Context context) {
        return sp(context).getBoolean(KEY_ON_LINE, false);
    }

    public static void saveOnLineStatus(Context context, boolean onLine) {
        sp(context).edit().putBoolean(KEY_ON_LINE, onLine).apply();
    }
}
