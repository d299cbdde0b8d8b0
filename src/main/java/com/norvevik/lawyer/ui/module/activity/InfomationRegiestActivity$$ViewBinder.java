/*
 * Binds the three form views of InfomationRegiestActivity on top of the toolbar views handled by
 * the parent binder, and releases them again. bind returns an InnerUnbinder whose constructor lets
 * the parent bind its views first, then looks up each view by id in the source and casts it to the
 * field's type. unbind releases the parent bindings and then clears the three fields, so the
 * activity must not use them after unbinding.
 */
package com.norvevik.lawyer.ui.module.activity;

import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity$$ViewBinder;
import com.norvevik.lawyer.ui.widget.ArrowItemView;

public class InfomationRegiestActivity$$ViewBinder<T extends InfomationRegiestActivity> extends BaseToolbarActivity$$ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        return new InfomationRegiestActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends InfomationRegiestActivity> extends BaseToolbarActivity$$ViewBinder.InnerUnbinder<T> {

        protected InnerUnbinder(T target, Finder finder, Object source) {
            super(target, finder, source);

            // A view that is absent or of another type makes this lookup throw, naming the quoted
            // field in the message.
            target.itemRecoverPrice = finder.findRequiredViewAsType(source, R.id.itemRecoverPrice, "field 'itemRecoverPrice'", ArrowItemView.class);
            target.etCaseDescribe = finder.findRequiredViewAsType(source, R.id.etCaseDescribe, "field 'etCaseDescribe'", EditText.class);
            target.btnConfirm = finder.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
        }

        @Override public void unbind() {
            T target = this.target;
            super.unbind();

            target.itemRecoverPrice = null;
            target.etCaseDescribe = null;
            target.btnConfirm = null;
        }
    }
}
