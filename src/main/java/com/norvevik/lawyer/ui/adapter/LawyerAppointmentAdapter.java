/*
 * Adds nothing to LawyerMeetAdapter; it only passes the context to its constructor.
 */
package com.norvevik.lawyer.ui.adapter;

import android.content.Context;

/**
 * 预约页第一个标签的订单列表，行的样式与 {@link LawyerMeetAdapter} 相同。
 */
public class LawyerAppointmentAdapter extends LawyerMeetAdapter {

    public LawyerAppointmentAdapter(Context context) {
        super(context);
    }
}
