/*
 * Fills each row of a message list from Advices items using one fixed layout, showing the sender's
 * name, the message text, its last time and an avatar. Every position goes through
 * bindDefaultView, because getRecycleViewItemType reports only VIEW_TYPE_DEFAULT.
 */
package com.norvevik.lawyer.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norvevik.lawyer.R;
import com.norvevik.lawyer.data.entity.m1.Advices;
import com.norvevik.lawyer.util.Preconditions;

import de.hdodenhof.circleimageview.CircleImageView;

public class MessageAdapter extends BaseRecyclerViewAdapter {
    public static final int VIEW_TYPE_DEFAULT = 1;
    private Context context;

    public MessageAdapter(Context applicationContext) {
        this.context = applicationContext;
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{
                R.layout.adapter_message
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

    private void bindDefaultView(BaseRecyclerViewHolder viewHolder, int position) {
        Advices data = (Advices) getItemByPosition(position);
        // A null item fails here, before any view is bound.
        Preconditions.checkNotNull(data, "data == null");
        CircleImageView civAvatar = viewHolder.findViewById(R.id.civAvatar);
        TextView tvUserName = viewHolder.findViewById(R.id.tvUserName);
        TextView tvMessageContent = viewHolder.findViewById(R.id.tvMessageContent);
        TextView tvMessageTime = viewHolder.findViewById(R.id.tvMessageTime);
        // An empty or null userName falls back to the user id as text, so a user id of 42 shows as
        // "42".
        if (!TextUtils.isEmpty(data.userName)) {
            tvUserName.setText(data.userName);
        } else {
            tvUserName.setText("" + data.userId);
        }
        tvMessageContent.setText(data.content);
        tvMessageTime.setText(data.lastTime);
        // The avatar is loaded from the logo with full disk caching, and the default user avatar
        // replaces it when loading fails.
        Glide.with(context).load(data.logo).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.icon_avatar_user).into(civAvatar);
    }
}
