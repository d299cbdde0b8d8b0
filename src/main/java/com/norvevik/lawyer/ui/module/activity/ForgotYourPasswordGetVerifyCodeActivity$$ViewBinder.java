/*
 * Binds the verification code screen's views to the fields of
 * ForgotYourPasswordGetVerifyCodeActivity and releases them again. The inner unbinder's
 * constructor first lets the toolbar base binder do its own lookups. It then finds the phone and
 * code fields, the "get code" text view and the confirm button by id, checks their types, and
 * assigns them. A missing view or a view of the wrong type makes findRequiredViewAsType fail while
 * binding.
 */
package com.norvevik.lawyer.ui.module.activity;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity$$ViewBinder;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ForgotYourPasswordGetVerifyCodeActivity$$ViewBinder<T extends ForgotYourPasswordGetVerifyCodeActivity> extends BaseToolbarActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ForgotYourPasswordGetVerifyCodeActivity> extends BaseToolbarActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      target.phoneNum = finder.findRequiredViewAsType(source, R.id.phoneNum, "field 'phoneNum'", MaterialEditText.class);
      target.verifyCode = finder.findRequiredViewAsType(source, R.id.verifyCode, "field 'verifyCode'", MaterialEditText.class);
      target.getVerifyCode = finder.findRequiredViewAsType(source, R.id.getVerifyCode, "field 'getVerifyCode'", TextView.class);
      target.btnConfirm = finder.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    }

    @Override public void unbind() {
      // The target is kept in a local before super.unbind() so it is still at hand afterwards; the
      // four view fields are then cleared.
      T target = this.target;

      super.unbind();

      target.phoneNum = null;
      target.verifyCode = null;
      target.getVerifyCode = null;
      target.btnConfirm = null;
    }
  }
}
