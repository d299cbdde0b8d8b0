package com.norvevik.lawyer.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 聊天页的根布局。
 */
public class ViewGroupBeforeOnMeasureRootView extends LinearLayout {
    OnMeasureListener onMeasureListener;

    public ViewGroupBeforeOnMeasureRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnMeasureListener {
        void onMeasure(int maxHeight, int nowHeightTop, int nowHeightBotom);
    }
}
