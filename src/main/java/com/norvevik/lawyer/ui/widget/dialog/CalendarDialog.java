/*
 * Shows a themed list dialog and hands the tapped item to the hosting activity as a status that
 * counts from 1.
 */
package com.norvevik.lawyer.ui.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.norvevik.lawyer.R;

/**
 * 选择某天的可预约时间：上午、下午、全天或清除，选中后交给宿主 Activity 的 DialogOnClick 并关闭。
 */
public class CalendarDialog extends DialogFragment {

    public static CalendarDialog newInstance() {
        return new CalendarDialog();
    }

    /**
     * 选项依次报告 1 上午、2 下午、3 全天、4 清除。
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return AlertDialogUtils.createBuilderWithAutoTheme(getActivity())
                .setTitle(R.string.calendar_dialog_title)
                .setItems(R.array.calendar_dialog_items, (dialog, which) ->
                        ((DialogOnClick) getActivity()).onDialogConfirm(which + 1))
                .create();
    }

    public interface DialogOnClick {
        void onDialogConfirm(int status);
    }
}
