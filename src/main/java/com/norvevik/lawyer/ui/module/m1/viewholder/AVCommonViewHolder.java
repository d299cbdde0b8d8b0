/*
 * Base chat row: the constructor inflates the given layout without attaching it and binds the
 * subclass's annotated fields to it. Subclass fields are therefore ready before bindData, which
 * receives the whole list and a position.
 */
package com.norvevik.lawyer.ui.module.m1.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import butterknife.ButterKnife;

/**
 * 聊天消息行的基类。
 */
public abstract class AVCommonViewHolder extends RecyclerView.ViewHolder {

    public AVCommonViewHolder(Context context, ViewGroup root, int layoutRes) {
        super(LayoutInflater.from(context).inflate(layoutRes, root, false));
        ButterKnife.bind(this, itemView);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public abstract void bindData(List data, int position);
}
