/*
 * Binds the change-password screen's confirm button and three password fields after the base
 * toolbar binder has bound its own views. On unbind it clears those four fields so the views
 * aren't held after the screen is gone. Each lookup fails with the quoted field name if the view
 * is missing or has another type.
 */
package com.norvevik.lawyer.ui.module.m4;

import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity$$ViewBinder;

public class ChangePasswordActivity$$ViewBinder<T extends ChangePasswordActivity> extends BaseToolbarActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ChangePasswordActivity> extends BaseToolbarActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      target.btnConfirm = finder.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
      target.oldPassword = finder.findRequiredViewAsType(source, R.id.oldPassword, "field 'oldPassword'", EditText.class);
      target.newPassword = finder.findRequiredViewAsType(source, R.id.newPassword, "field 'newPassword'", EditText.class);
      target.confirmNewPassword = finder.findRequiredViewAsType(source, R.id.confirmNewPassword, "field 'confirmNewPassword'", EditText.class);
    }

    @Override
    public void unbind() {
      // Kept in a local so the fields below can still be cleared after the base unbind has run.
      T target = this.target;
      super.unbind();

      target.btnConfirm = null;
      target.oldPassword = null;
      target.newPassword = null;
      target.confirmNewPassword = null;
    }
  }
}
