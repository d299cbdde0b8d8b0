/*
 * Binds the etInput EditText of StringEditorActivity into its field, after the parent binder's
 * toolbar views, and clears it again on unbind.
 */
package com.norvevik.lawyer.ui.widget.editor;

import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity$$ViewBinder;

public class StringEditorActivity$$ViewBinder<T extends StringEditorActivity> extends BaseToolbarActivity$$ViewBinder<T> {

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends StringEditorActivity>
      extends BaseToolbarActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      // findRequiredViewAsType fails if the id is missing or the view is not an EditText.
      target.etInput = finder.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
    }

    @Override public void unbind() {
      // The target is held in a local before super.unbind, so etInput can still be cleared.
      T target = this.target;
      super.unbind();

      target.etInput = null;
    }
  }
}
