/*
 * Fills a grid of chat panel cells using one layout, each showing the launcher icon and a numbered
 * label while the icon grows into view. Items must be non-null Strings, but only the position
 * feeds the label.
 */
package com.norvevik.lawyer.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.util.Preconditions;

public class PanelGridViewManagerRecyclerViewAdapter extends BaseRecyclerViewAdapter {

    private static final int VIEW_TYPE_DEFAULT = 1;

    private Context context;

    public PanelGridViewManagerRecyclerViewAdapter(Context applicationContext) {
        this.context = applicationContext;
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{
                R.layout.activity_chat_panel
        };
    }

    @Override
    public void onBindRecycleViewHolder(BaseRecyclerViewHolder viewHolder, int position) {

        int itemViewType = getItemViewType(position);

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

        String data = (String) getItemByPosition(position);

        Preconditions.checkNotNull(data, "data == null");

        ImageView ivPanelTest1 = viewHolder.findViewById(R.id.ivPanelTest1);
        TextView tvPanelTest1 = viewHolder.findViewById(R.id.tvPanelTest1);

        // The label is the fixed text followed by the position, so position 3 reads "测试3".
        tvPanelTest1.setText("测试"+position);
        ivPanelTest1.setBackgroundResource(R.mipmap.ic_launcher);

        // The icon starts at zero scale and grows to full size over 1000 ms, and the overshoot
        // interpolator carries it briefly past full size before it settles. A view property
        // animation starts on its own without a start call, and it replays on every bind, recycled
        // cells included.
        ivPanelTest1.setScaleX(0.0f);
        ivPanelTest1.setScaleY(0.0f);
        ivPanelTest1.animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setInterpolator(new OvershootInterpolator())
                .setDuration(1000);

    }
}
