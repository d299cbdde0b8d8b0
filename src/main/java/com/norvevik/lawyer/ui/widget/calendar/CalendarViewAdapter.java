/*
 * Pages a fixed array of views, returning the same instance for a given position.
 */
package com.norvevik.lawyer.ui.widget.calendar;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 日历的翻页，每页一张卡片。
 */
public class CalendarViewAdapter<V extends View> extends PagerAdapter {
    private V[] views;

    public CalendarViewAdapter(V[] views) {
        this.views = views;
    }

    /**
     * Returns the adapter's own array, not a copy.
     */
    public V[] getAllItems() {
        return views;
    }

    @Override
    public int getCount() {
        return views.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getCount equals the array length, so the modulo leaves the index unchanged.
        V view = views[position % views.length];
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, so identity comparison is enough.
        return view == object;
    }
}
