/*
 * Binds the password reset screen's views to the fields of ForgotYourPasswordActivity and releases
 * them again. The inner unbinder's constructor first lets the toolbar base binder do its own
 * lookups. It then finds the two password fields, the confirm button and the logo image by id,
 * checks their types, and stores them on the activity. A missing view or a view of the wrong type
 * makes findRequiredViewAsType fail while binding.
 */
package com.norvevik.lawyer.ui.module.activity;

import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity$$ViewBinder;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ForgotYourPasswordActivity$$ViewBinder<T extends ForgotYourPasswordActivity> extends BaseToolbarActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ForgotYourPasswordActivity> extends BaseToolbarActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      target.password = finder.findRequiredViewAsType(source, R.id.password, "field 'password'", MaterialEditText.class);
      target.confirmPassword = finder.findRequiredViewAsType(source, R.id.confirm_password, "field 'confirmPassword'", MaterialEditText.class);
      target.btnConfirm = finder.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
      target.ivLogo = finder.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    }

    @Override public void unbind() {
      // The target is kept in a local before super.unbind() so it is still at hand after the base
      // class finishes its own release; the four view fields are then nulled.
      T target = this.target;

      super.unbind();

      target.password = null;
      target.confirmPassword = null;
      target.btnConfirm = null;
      target.ivLogo = null;
    }
  }
}
