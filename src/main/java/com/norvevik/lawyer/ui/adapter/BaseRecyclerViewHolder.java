/*
 * Row holder that finds child views by id once and serves later lookups from a per-row cache. It
 * also declares the two click callback types that the base adapter invokes.
 */
package com.norvevik.lawyer.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 列表行：按 id 查找并缓存行内的控件。
 */
public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        View view = views.get(id);
        // An id that is missing from the row caches null, which reads as a miss, so that id is
        // searched again on each call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public interface OnItemClickListener {
        void onItemClick(View convertView, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View convertView, int position);
    }
}
