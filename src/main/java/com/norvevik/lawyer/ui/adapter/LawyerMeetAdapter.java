/*
 * Fills each row of a list of lawyer appointment orders using one fixed layout, and opens an
 * order's detail screen when its row is tapped. onBindRecycleViewHolder asks
 * getRecycleViewItemType for the row kind, which is always VIEW_TYPE_DEFAULT. It then hands the
 * row to bindDefaultView, which casts the item to LawyerOrder and writes its fields into the
 * views.
 */
package com.norvevik.lawyer.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norvevik.lawyer.R;
import com.norvevik.lawyer.data.entity.m4.LawyerOrder;
import com.norvevik.lawyer.ui.module.m4.MyAppointmentDetailsActivity;
import com.norvevik.lawyer.util.Preconditions;

import de.hdodenhof.circleimageview.CircleImageView;

public class LawyerMeetAdapter extends BaseRecyclerViewAdapter {
    public static final int VIEW_TYPE_DEFAULT = 1;
    private Context context;

    public LawyerMeetAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{
                R.layout.adapter_appointment_finished
        };
    }

    @Override
    public void onBindRecycleViewHolder(BaseRecyclerViewHolder viewHolder, int position) {
        int itemViewType = getRecycleViewItemType(position);
        switch (itemViewType) {
            case VIEW_TYPE_DEFAULT:
                bindDefaultView(viewHolder, position);
                break;
        }
    }

    @Override
    public int getRecycleViewItemType(int position) {
        return VIEW_TYPE_DEFAULT;
    }

    @SuppressLint("SetTextI18n")
    private void bindDefaultView(BaseRecyclerViewHolder viewHolder, int position) {
        LawyerOrder data = (LawyerOrder) getItemByPosition(position);
        // A null item fails here, before any view is touched.
        Preconditions.checkNotNull(data, "data == null");
        RelativeLayout container = viewHolder.findViewById(R.id.container);
        TextView tvOrderNumber = viewHolder.findViewById(R.id.tvOrderNumber);
        TextView tvUserName = viewHolder.findViewById(R.id.tvUserName);
        TextView tvNickName = viewHolder.findViewById(R.id.tvNickName);
        TextView tvPhoneNumber = viewHolder.findViewById(R.id.tvPhoneNumber);
        TextView tvTime = viewHolder.findViewById(R.id.tvTime);
        TextView tvTotalPrice = viewHolder.findViewById(R.id.tvTotalPrice);
        CircleImageView avatar = viewHolder.findViewById(R.id.avatar);
        // The listener captures this row's order, so a tap opens the order most recently bound to
        // the row. The order number is sent under the extra key orderId.
        container.setOnClickListener(v -> {
            Intent intent = new Intent(context, MyAppointmentDetailsActivity.class);
            intent.putExtra("orderId", data.orderNo);
            context.startActivity(intent);
        });
        tvOrderNumber.setText(data.orderNo);
        tvUserName.setText(data.userName);
        // The nickname is written only when it is not blank after trimming and is not the "未知"
        // placeholder. Otherwise the view is cleared, since a recycled row still holds its last one.
        if (!TextUtils.isEmpty(data.nickName.trim()) && !data.nickName.trim().equals("未知")) {
            tvNickName.setText(data.nickName);
        } else {
            tvNickName.setText("");
        }
        tvPhoneNumber.setText(data.userPhone);
        // Only the part of appointmentTime before its first space is kept, and data.time is
        // appended with no separator: for "D T" with time "X" the view shows "DX". Without an
        // appointment time, a fixed pending text is shown instead.
        if (!TextUtils.isEmpty(data.appointmentTime)) {
            String[] dateParts = data.appointmentTime.split(" ");
            tvTime.setText(dateParts[0] + data.time);
        } else {
            tvTime.setText("见面时间待定");
        }
        // A total of 200 shows as "¥ 200元".
        tvTotalPrice.setText("¥ "+data.totalPrice + "元");
        // The logo is loaded with all Glide disk caching enabled, and the default user avatar
        // replaces it if loading fails.
        Glide.with(context).load(data.logo).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.icon_avatar_user).into(avatar);
    }

}
