/*
 * Serves a fixed list of prebuilt Views to a ViewPager, attaching a page when the pager asks for
 * it and detaching it when the pager drops it. Each View is its own page key, so the same objects
 * are reused whenever a page comes back.
 */
package com.norvevik.lawyer.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以一组 View 为页面的 PagerAdapter，标题与页面一一对应。
 */
public class MyActivityPagerAdapter extends PagerAdapter {
    private final List<View> views;
    private final String[] titles;

    public MyActivityPagerAdapter(List<View> views, String[] titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must be at least as long as views, since the page count comes from views.
        return titles[position];
    }
}
