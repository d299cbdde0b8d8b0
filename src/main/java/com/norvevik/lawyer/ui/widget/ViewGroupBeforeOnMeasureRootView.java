/*
 * Before each measure pass, reports the bottom of the window's visible area to the listener along
 * with the largest bottom seen so far and the previous bottom. Nothing is reported while the
 * listener is null.
 */
package com.norvevik.lawyer.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 聊天页的根布局：每次测量前把窗口可见区域的高度报给 {@link #onMeasureListener}，
 * 输入栏据此得知软键盘是否弹出及其高度。
 */
public class ViewGroupBeforeOnMeasureRootView extends LinearLayout {
    /**
     * This field is package-private, so it can be assigned from classes in this package.
     */
    OnMeasureListener onMeasureListener;
    private int maxHeight;
    private int lastBottom;

    public ViewGroupBeforeOnMeasureRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (onMeasureListener != null) {
            Rect rect = new Rect();
            getWindowVisibleDisplayFrame(rect);
            // maxHeight only grows. Example: bottoms of 1920 and then 1200 give a keyboard height
            // of 1920 - 1200 = 720.
            maxHeight = Math.max(maxHeight, rect.bottom);
            onMeasureListener.onMeasure(maxHeight, lastBottom, rect.bottom);
            // Recorded after the callback, so the first report gets lastBottom 0.
            lastBottom = rect.bottom;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface OnMeasureListener {
        /**
         * @param maxHeight      可见区域底边到过的最大值，即没有软键盘时的底边
         * @param lastBottom     上次测量时可见区域的底边
         * @param nowHeightBotom 本次可见区域的底边；比上次小即软键盘弹出，与 maxHeight 之差为键盘高度
         */
        void onMeasure(int maxHeight, int lastBottom, int nowHeightBotom);
    }
}
