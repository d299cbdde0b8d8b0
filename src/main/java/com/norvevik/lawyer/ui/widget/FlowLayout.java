/*
 * Wraps children into rows. onMeasure measures every child with its margins, and then rows
 * computes the total height and the widest row without placing anything. onLayout runs the same
 * rows pass with the real inner width and places each child. The width of the widest row is kept
 * in widest between the two calls. The layout-params overrides ensure every child has
 * MarginLayoutParams, so the cast inside rows holds.
 */
package com.norvevik.lawyer.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子控件从左到右依次排开，排满一行（宽度去掉内边距）就换到下一行；子控件的外边距计入占位。
 */
public class FlowLayout extends ViewGroup {
    private int widest;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        // An UNSPECIFIED width means no limit, so all children stay on one row.
        int rowWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : width - getPaddingLeft() - getPaddingRight();
        int height = rows(rowWidth, false) + getPaddingTop() + getPaddingBottom();
        // The width requested is the widest row plus padding, limited by the parent's spec through
        // resolveSize.
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        rows(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /**
     * 按行排列子控件，layout 为 true 时把它们放到各自的位置；返回所有行的总高度，最宽一行的宽度记在 widest。
     */
    private int rows(int rowWidth, boolean layout) {
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        // Reset on every pass, so it always describes the latest arrangement.
        widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // A row wraps only if it already holds a child. A child wider than rowWidth therefore
            // sits alone on its row instead of causing an endless wrap. Example: with rowWidth 300
            // and three children 120 wide, the third gives 240 + 120 = 360 > 300 and starts a new
            // row.
            if (x > 0 && x + w > rowWidth) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            if (layout) {
                int left = getPaddingLeft() + x + lp.leftMargin;
                int top = getPaddingTop() + y + lp.topMargin;
                // The margins add to the child's offset but not to its own width or height.
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            x += w;
            widest = Math.max(widest, x);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        // The rows before the last are already summed in y, so adding the last row's height gives
        // the total.
        return y + rowHeight;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
