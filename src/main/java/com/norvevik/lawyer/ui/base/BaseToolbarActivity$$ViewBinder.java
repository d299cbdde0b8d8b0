/*
 * Fills the three toolbar fields of an activity from its view tree and clears them on unbind.
 * Fields are bound in the unbinder's constructor, so a subclass unbinder that calls super binds
 * these first. On unbind it clears them before the subclass clears its own.
 */
package com.norvevik.lawyer.ui.base;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norvevik.lawyer.R;

/**
 * Binds the toolbar views of BaseToolbarActivity; the binders of its subclasses extend this one.
 */
public class BaseToolbarActivity$$ViewBinder<T extends BaseToolbarActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends BaseToolbarActivity> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Each lookup fails with the quoted field name if the id is absent or the view has a
            // different type.
            target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
            target.toolbarRightTitle = finder.findRequiredViewAsType(source, R.id.toolbar_right_title, "field 'toolbarRightTitle'", TextView.class);
            target.toolbarRightIcon = finder.findRequiredViewAsType(source, R.id.toolbar_right_icon, "field 'toolbarRightIcon'", ImageView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind is an error, not a no-op.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.toolbar = null;
            target.toolbarRightTitle = null;
            target.toolbarRightIcon = null;

            // Dropping the target marks this binding as cleared for the check above.
            this.target = null;
        }
    }
}
