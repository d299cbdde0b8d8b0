/*
 * Binds the settings screen's two views once the base toolbar binder has bound its own, and clears
 * them on unbind. The constructor of the InnerUnbinder returned by bind does the lookups, so views
 * are bound as soon as bind runs.
 */
package com.norvevik.lawyer.ui.module.m4;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity$$ViewBinder;
import com.norvevik.lawyer.ui.widget.ArrowItemView;

public class MySettingsActivity$$ViewBinder<T extends MySettingsActivity> extends BaseToolbarActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new MySettingsActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MySettingsActivity> extends BaseToolbarActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      // Each view is found by id, and the quoted text names the field in the error raised if the
      // view is missing or of another type.
      target.changePassword = finder.findRequiredViewAsType(source, R.id.changePassword, "field 'changePassword'", ArrowItemView.class);
      target.logout = finder.findRequiredViewAsType(source, R.id.logout, "field 'logout'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;

      super.unbind();

      target.changePassword = null;
      target.logout = null;
    }
  }
}
