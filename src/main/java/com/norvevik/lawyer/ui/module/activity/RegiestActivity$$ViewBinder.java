/*
 * Binds the nine widget fields that the registration screen reads from its layout, in addition to
 * what the toolbar base binder binds, and clears them again on unbind. bind hands the work to
 * InnerUnbinder. Its constructor does the lookups after the superclass constructor runs, and its
 * unbind nulls the fields after the superclass has unbound.
 */
package com.norvevik.lawyer.ui.module.activity;

import android.support.v7.widget.AppCompatCheckBox;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity$$ViewBinder;
import com.rengwuxian.materialedittext.MaterialEditText;

public class RegiestActivity$$ViewBinder<T extends RegiestActivity> extends BaseToolbarActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RegiestActivity> extends BaseToolbarActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);
      // Each lookup is required: ButterKnife's findRequiredViewAsType fails with the quoted field
      // description if the id is absent from the layout or the view is not of the given class.
      target.phoneNum = finder.findRequiredViewAsType(source, R.id.phoneNum, "field 'phoneNum'", MaterialEditText.class);
      target.verifyCode = finder.findRequiredViewAsType(source, R.id.verifyCode, "field 'verifyCode'", MaterialEditText.class);
      target.password = finder.findRequiredViewAsType(source, R.id.password, "field 'password'", MaterialEditText.class);
      target.confirmPassword = finder.findRequiredViewAsType(source, R.id.confirm_password, "field 'confirmPassword'", MaterialEditText.class);
      target.btnConfirm = finder.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
      target.getVerifyCode = finder.findRequiredViewAsType(source, R.id.getVerifyCode, "field 'getVerifyCode'", TextView.class);
      target.validatePhoneNum = finder.findRequiredViewAsType(source, R.id.validatePhoneNum, "field 'validatePhoneNum'", TextView.class);
      target.cbAgreement = finder.findRequiredViewAsType(source, R.id.cbAgreement, "field 'cbAgreement'", AppCompatCheckBox.class);
      target.tvArreement = finder.findRequiredViewAsType(source, R.id.tv_arreement, "field 'tvArreement'", TextView.class);
    }

    @Override public void unbind() {
      // The target is copied to a local first so the fields below can still be reached after
      // super.unbind() runs.
      T target = this.target;
      super.unbind();

      target.phoneNum = null;
      target.verifyCode = null;
      target.password = null;
      target.confirmPassword = null;
      target.btnConfirm = null;
      target.getVerifyCode = null;
      target.validatePhoneNum = null;
      target.cbAgreement = null;
      target.tvArreement = null;
    }
  }
}
