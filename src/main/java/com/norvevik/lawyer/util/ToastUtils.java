/*
 * Shows short toasts through the context injected at construction, so callers need not pass one on
 * each call.
 */
package com.norvevik.lawyer.util;

import android.content.Context;
import android.widget.Toast;

import javax.inject.Inject;

/**
 * 显示短时提示。
 */
public class ToastUtils {
    private final Context context;

    @Inject
    public ToastUtils(Context context) {
        this.context = context;
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
