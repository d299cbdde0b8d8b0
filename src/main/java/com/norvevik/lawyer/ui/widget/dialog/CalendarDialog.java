package com.norvevik.lawyer.ui.widget.dialog;

import android.support.v4.app.DialogFragment;

/**
 * 选择某天的可预约时间。
 */
public class CalendarDialog extends DialogFragment {

    public static CalendarDialog newInstance() {
        return new CalendarDialog();
    }

    public interface DialogOnClick {
        void onDialogConfirm(int status);
    }
}
