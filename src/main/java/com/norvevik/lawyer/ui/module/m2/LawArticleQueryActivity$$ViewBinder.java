/*
 * Connects LawArticleQueryActivity's btnConfirm, lawLibrary and inputWord fields to their required
 * views and routes clicks on all three to the single target.onClick, which tells them apart by
 * view id. Each listener is a DebouncingOnClickListener, which ignores repeat clicks that arrive
 * before the earlier one has been handled. The found views are also kept in this unbinder so
 * unbind can detach the listeners.
 */
package com.norvevik.lawyer.ui.module.m2;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity$$ViewBinder;

public class LawArticleQueryActivity$$ViewBinder<T extends com.norvevik.lawyer.ui.module.m2.LawArticleQueryActivity> extends BaseToolbarActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new InnerUnbinder<T>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends com.norvevik.lawyer.ui.module.m2.LawArticleQueryActivity> extends BaseToolbarActivity$$ViewBinder.InnerUnbinder<T> {
        /**
         * References to the three bound views, held so unbind can remove their listeners after the
         * activity fields are set to null.
         */
        private View view2131558580;
        private View view2131558581;
        private View view2131558536;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            super(target, finder, source);
            View view;

            // findRequiredView throws when the id is absent, so the layout must contain all three
            // views.
            view = finder.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onClick'");
            target.btnConfirm = finder.castView(view, R.id.btnConfirm, "field 'btnConfirm'");
            view2131558536 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(
                        View p0
                ) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.lawLibrary, "field 'lawLibrary' and method 'onClick'");
            target.lawLibrary = finder.castView(view, R.id.lawLibrary, "field 'lawLibrary'");
            view2131558580 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(
                        View p0
                ) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.inputWord, "field 'inputWord' and method 'onClick'");
            target.inputWord = finder.castView(view, R.id.inputWord, "field 'inputWord'");
            view2131558581 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(
                        View p0
                ) {
                    target.onClick(p0);
                }
            });
        }

        @Override
        public void unbind() {
            // Read first so the fields can still be cleared even if super.unbind() releases the
            // base reference.
            final T target = this.target;

            super.unbind();

            target.btnConfirm = null;
            target.lawLibrary = null;
            target.inputWord = null;

            // Listeners are removed through the stored views because the target fields were
            // cleared just above.
            view2131558536.setOnClickListener(null);
            view2131558536 = null;
            view2131558580.setOnClickListener(null);
            view2131558580 = null;
            view2131558581.setOnClickListener(null);
            view2131558581 = null;
        }
    }
}
