/*
 * Looks up the required HackyViewPager with id viewPager for a ViewPagerActivity and stores it in
 * mViewPager, after the parent binder's toolbar lookups, then sets it back to null on unbind. bind
 * only creates InnerUnbinder, whose constructor does all the lookups.
 */
package com.norvevik.lawyer.ui.module.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity$$ViewBinder;
import com.norvevik.lawyer.ui.widget.HackyViewPager;

public class ViewPagerActivity$$ViewBinder<T extends ViewPagerActivity> extends BaseToolbarActivity$$ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends ViewPagerActivity> extends BaseToolbarActivity$$ViewBinder.InnerUnbinder<T> {

        protected InnerUnbinder(T target, Finder finder, Object source) {
            super(target, finder, source);
            target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", HackyViewPager.class);
        }

        @Override
        public void unbind() {
            // Kept in a local before super.unbind so that the field can still be cleared
            // afterwards.
            T target = this.target;
            super.unbind();
            target.mViewPager = null;
        }
    }
}
