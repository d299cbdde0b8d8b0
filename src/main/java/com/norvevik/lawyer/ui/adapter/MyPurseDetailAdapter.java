/*
 * Binds one month's payment history rows, each a PayHistoryList, into a single row layout. Every
 * position reports type 1, which the base adapter maps to the first and only layout. Binding casts
 * the stored item and fills four text views.
 */
package com.norvevik.lawyer.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.data.entity.m4.PayHistoryList;

/**
 * 某月收入明细的列表：每行是项目、用户、金额和时间。
 */
public class MyPurseDetailAdapter extends BaseRecyclerViewAdapter {
    /**
     * Must stay 1: the base adapter inflates layout viewType - 1, so this picks index 0.
     */
    public static final int VIEW_TYPE_DEFAULT = 1;
    private Context context;

    public MyPurseDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{
                R.layout.adapter_mypurse_detail
        };
    }

    @Override
    public void onBindRecycleViewHolder(BaseRecyclerViewHolder viewHolder, int position) {
        switch (getRecycleViewItemType(position)) {
            case VIEW_TYPE_DEFAULT:
                bindDefaultView(viewHolder, position);
                break;
        }
    }

    @Override
    public int getRecycleViewItemType(int position) {
        return VIEW_TYPE_DEFAULT;
    }

    private void bindDefaultView(BaseRecyclerViewHolder viewHolder, int position) {
        PayHistoryList data = (PayHistoryList) getItemByPosition(position);
        TextView tvSubject = viewHolder.findViewById(R.id.tvSubject);
        TextView tvUserName = viewHolder.findViewById(R.id.tvUserName);
        TextView tvTotalPrice = viewHolder.findViewById(R.id.tvTotalPrice);
        TextView tvTime = viewHolder.findViewById(R.id.tvTime);
        tvSubject.setText(data.subject);
        tvUserName.setText(data.userName);
        // The amount is shown as it comes with the yuan sign appended, so 12.5 shows as 12.5元 with
        // no formatting added here.
        tvTotalPrice.setText(data.totalPrice + "元");
        tvTime.setText(data.createTime);
    }
}
