/*
 * Makes AlertDialog builders that use the app's AppDialogLight_Alert style, so callers never pass
 * a theme themselves.
 */
package com.norvevik.lawyer.ui.widget.dialog;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.norvevik.lawyer.R;

public class AlertDialogUtils {

    /** 使用应用的对话框主题创建 AlertDialog.Builder。 */
    public static AlertDialog.Builder createBuilderWithAutoTheme(Activity activity) {
        return new AlertDialog.Builder(activity, R.style.AppDialogLight_Alert);
    }
}
