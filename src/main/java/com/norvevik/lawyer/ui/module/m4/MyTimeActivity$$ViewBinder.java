/*
 * Binds MyTimeActivity's month label, calendar pager and two month buttons after the base toolbar
 * binding, and undoes all of it in unbind. bind only creates an InnerUnbinder, whose constructor
 * does the lookups. Both buttons send debounced clicks to the activity's single onClick, which
 * tells them apart by view id.
 */
package com.norvevik.lawyer.ui.module.m4;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity$$ViewBinder;

public class MyTimeActivity$$ViewBinder<T extends MyTimeActivity> extends BaseToolbarActivity$$ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends MyTimeActivity> extends BaseToolbarActivity$$ViewBinder.InnerUnbinder<T> {
        /**
         * Kept only so unbind can detach the click listeners from the buttons.
         */
        private View btnPreMonthView;
        private View btnNextMonthView;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            super(target, finder, source);
            // Required lookups: a missing view or a wrong type fails here, and the quoted text
            // names the field.
            target.monthText = finder.findRequiredViewAsType(source, R.id.tvCurrentMonth, "field 'monthText'", TextView.class);
            target.mViewPager = finder.findRequiredViewAsType(source, R.id.vp_calendar, "field 'mViewPager'", ViewPager.class);

            View view;
            view = finder.findRequiredView(source, R.id.btnPreMonth, "method 'onClick'");
            btnPreMonthView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onClick(clickedView);
                }
            });

            view = finder.findRequiredView(source, R.id.btnNextMonth, "method 'onClick'");
            btnNextMonthView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onClick(clickedView);
                }
            });
        }

        @Override
        public void unbind() {
            // Read into a local before super.unbind() runs, so the clearing below does not depend
            // on what the base class does to this.target.
            T target = this.target;
            super.unbind();

            target.monthText = null;
            target.mViewPager = null;

            // Detaching the listeners drops the anonymous classes that hold target, so the buttons
            // can no longer reach the activity.
            btnPreMonthView.setOnClickListener(null);
            btnPreMonthView = null;
            btnNextMonthView.setOnClickListener(null);
            btnNextMonthView = null;
        }
    }
}
