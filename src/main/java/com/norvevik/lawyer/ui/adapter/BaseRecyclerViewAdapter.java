/*
 * Holds one untyped item list for RecyclerView adapters and routes the framework callbacks to
 * three abstract hooks: a view-type chooser, a layout table and a binder. View types are 1-based
 * indexes into the layout array, so a subclass returning type 1 gets getItemLayouts()[0]. Click
 * and long-click handlers are wired once per created row. They report the holder's position at the
 * moment of the click to the listeners set on the adapter.
 */
package com.norvevik.lawyer.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的基类：子类给出各类型的布局（类型 n 对应 getItemLayouts()[n - 1]）并绑定数据。
 */
public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
    /**
     * The adapter's own list: setList and addAll copy element references into it, so later changes
     * to the caller's list don't show here.
     */
    private final List<Object> list = new ArrayList<>();
    private BaseRecyclerViewHolder.OnItemClickListener onItemClickListener;
    private BaseRecyclerViewHolder.OnItemLongClickListener onItemLongClickListener;

    public abstract int[] getItemLayouts();

    public abstract void onBindRecycleViewHolder(BaseRecyclerViewHolder viewHolder, int position);

    public abstract int getRecycleViewItemType(int position);

    /** 替换全部数据；null 表示清空。调用方随后自行刷新。 */
    public void setList(List<?> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
    }

    /** 在末尾追加数据并刷新。 */
    public void addAll(List<?> data) {
        // The old size is the first new position: with 5 items and 3 added, rows 5 to 7 are
        // reported as inserted.
        int start = list.size();
        list.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public Object getItemByPosition(int position) {
        return list.get(position);
    }

    public void setOnItemClickListener(BaseRecyclerViewHolder.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(BaseRecyclerViewHolder.OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getRecycleViewItemType(position);
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType must run from 1 to the array length; type 2 inflates the second layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayouts()[viewType - 1], parent, false);
        BaseRecyclerViewHolder holder = new BaseRecyclerViewHolder(view);
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at click time rather than captured at creation, so it stays
                // right after inserts or moves.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        view.setOnLongClickListener(v -> {
            // Returning false when no listener is set leaves the long press unconsumed.
            if (onItemLongClickListener == null) {
                return false;
            }
            onItemLongClickListener.onItemLongClick(v, holder.getAdapterPosition());
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        onBindRecycleViewHolder(holder, position);
    }
}
