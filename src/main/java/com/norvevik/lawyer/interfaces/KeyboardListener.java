/*
 * Infers soft-keyboard show and hide from changes in the window's visible height. Each global
 * layout of the decor view compares the new height with the previous one, which is kept in a
 * private instance.
 */
package com.norvevik.lawyer.interfaces;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * 根据窗口可见区域的变化判断软键盘的弹出与收起。
 */
public class KeyboardListener {
    private int visibleHeight;

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        View rootView = activity.getWindow().getDecorView();
        KeyboardListener keyboardListener = new KeyboardListener();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            int height = rect.height();
            int last = keyboardListener.visibleHeight;
            keyboardListener.visibleHeight = height;
            // The first layout only records a baseline, and an unchanged height is ignored.
            if (last == 0 || last == height) {
                return;
            }
            // 可见区域变化超过 200 像素才视为软键盘的弹出或收起
            if (last - height > 200) {
                // Example: 1800 then 1000 gives keyBoardShow(800), and back to 1800 gives
                // keyBoardHide(800). A 150-pixel change fires nothing but still becomes the new
                // baseline.
                listener.keyBoardShow(last - height);
            } else if (height - last > 200) {
                listener.keyBoardHide(height - last);
            }
        });
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
