package com.norvevik.lawyer.ui.adapter;

import android.content.Context;

/**
 * 某月收入明细的列表。
 */
public class MyPurseDetailAdapter extends BaseRecyclerViewAdapter {
    private Context context;

    public MyPurseDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int[] getItemLayouts() {
        return new int[0];
    }

    @Override
    public void onBindRecycleViewHolder(BaseRecyclerViewHolder viewHolder, int position) {
    }

    @Override
    public int getRecycleViewItemType(int position) {
        return 1;
    }
}
