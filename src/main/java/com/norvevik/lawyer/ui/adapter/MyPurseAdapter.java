/*
 * Fills each row of a wallet earnings list from PayEarning items using one fixed layout, showing
 * the subject, the user name, the amount, and either a date or a pending label. Which of the last
 * two appears depends on the type given to setType. Every row goes through bindDefaultView,
 * because getRecycleViewItemType reports only VIEW_TYPE_DEFAULT.
 */
package com.norvevik.lawyer.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.data.entity.m4.PayEarning;

public class MyPurseAdapter extends BaseRecyclerViewAdapter {
    public static final int VIEW_TYPE_DEFAULT = 1;


    private Context context;

    /**
     * Read on every bind. It stays 0 until setType is called, and only the value 2 changes what a
     * row shows.
     */
    private int type;

    public MyPurseAdapter(){}

    public MyPurseAdapter(Context context) {
        this.context = context;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{
                R.layout.adapter_my_purse
        };
    }

    @Override
    public void onBindRecycleViewHolder(BaseRecyclerViewHolder viewHolder, int position) {
      int itemViewType =  getRecycleViewItemType(position);
      switch (itemViewType){
          case VIEW_TYPE_DEFAULT:
                bindDefaultView(viewHolder, position);
              break;
      }

    }


    private void bindDefaultView(BaseRecyclerViewHolder viewHolder, int position) {
        PayEarning data = (PayEarning) getItemByPosition(position);
        TextView userName = viewHolder.findViewById(R.id.userName);
        TextView workMoney = viewHolder.findViewById(R.id.workMoney);
        TextView workMoneyInComeTitle = viewHolder.findViewById(R.id.workMoneyInComeTitle);
        TextView workMoneyNotInCome = viewHolder.findViewById(R.id.workMoneyNotInCome);
        workMoneyInComeTitle.setText(data.subject);
        userName.setText(data.userName);
        // An amount of 150 shows as "150元".
        workMoney.setText(data.totalPrice + "元");
        // With type 2, every row shows a fixed not-yet-received label in place of its creation
        // time. Rows already bound keep their old text until they are bound again.
        if (type == 2) {
            workMoneyNotInCome.setText("未到账");
        } else {
            workMoneyNotInCome.setText(data.createTime);
        }
    }


    @Override
    public int getRecycleViewItemType(int position) {
        return VIEW_TYPE_DEFAULT;
    }
}
