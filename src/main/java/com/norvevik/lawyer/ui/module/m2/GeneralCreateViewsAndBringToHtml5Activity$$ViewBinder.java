/*
 * Attaches the activity's container field to the required LinearLayout with id container, after
 * the base toolbar binding has run, and sets it back to null on unbind; findRequiredViewAsType
 * throws when the view is absent or has another type.
 */
package com.norvevik.lawyer.ui.module.m2;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity$$ViewBinder;

public class GeneralCreateViewsAndBringToHtml5Activity$$ViewBinder<T extends com.norvevik.lawyer.ui.module.m2.GeneralCreateViewsAndBringToHtml5Activity> extends BaseToolbarActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new InnerUnbinder<T>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends com.norvevik.lawyer.ui.module.m2.GeneralCreateViewsAndBringToHtml5Activity> extends BaseToolbarActivity$$ViewBinder.InnerUnbinder<T> {
        protected InnerUnbinder(final T target, Finder finder, Object source) {
            super(target, finder, source);

            target.container = finder.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
        }

        @Override
        public void unbind() {
            // Kept in a local before super.unbind() so the field can still be cleared even if the
            // base unbind drops its own reference.
            final T target = this.target;

            super.unbind();

            target.container = null;
        }
    }
}
