/*
 * Builds a clickable settings row in code, from left to right: a label with weight 1 that takes
 * the free width, a hint text, and an arrow glyph. The label and hint come from the standard text
 * and hint layout attributes, and setText and setHintText replace them at runtime.
 */
package com.norvevik.lawyer.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带右箭头的一行：左边是标签（布局中的 android:text），右边是提示文字（android:hint）。
 */
public class ArrowItemView extends LinearLayout {
    /**
     * The TypedArray indices 0 and 1 used in the constructor follow the order of this array.
     */
    private static final int[] ATTRS = {android.R.attr.text, android.R.attr.hint};

    private final TextView titleView;
    private final TextView hintView;

    public ArrowItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 16 dp to pixels; for example, a density of 2.0 gives 32 px, used as the left
        // and right padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        setClickable(true);

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        titleView = new TextView(context);
        titleView.setText(a.getText(0));
        // A width of 0 with weight 1 lets the label fill the leftover space, which pushes the hint
        // and arrow to the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        hintView = new TextView(context);
        hintView.setText(a.getText(1));
        addView(hintView);
        // The TypedArray is recycled only after both attributes have been read.
        a.recycle();

        TextView arrowView = new TextView(context);
        arrowView.setText(" ›");
        addView(arrowView);
    }

    /** 设置左边的标签。 */
    public void setText(String text) {
        titleView.setText(text);
    }

    /** 设置右边的提示文字。 */
    public void setHintText(String text) {
        hintView.setText(text);
    }

    public void setHintTextColor(int color) {
        hintView.setTextColor(color);
    }
}
