/*
 * Attaches the login screen's five widgets to a LoginActivity's fields and later clears them,
 * building on the toolbar base binder. bind creates an InnerUnbinder: its constructor does the
 * lookups and its unbind reverses them.
 */
package com.norvevik.lawyer.ui.module.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity$$ViewBinder;

public class LoginActivity$$ViewBinder<T extends LoginActivity> extends BaseToolbarActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LoginActivity> extends BaseToolbarActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, Finder finder, Object source) {
      // The superclass constructor runs first, so the base toolbar views are bound before these.
      // Each lookup fails with the quoted field name if the id is missing or holds the wrong view
      // type.
      super(target, finder, source);

      target.etUsername = finder.findRequiredViewAsType(source, R.id.etUsername, "field 'etUsername'", EditText.class);
      target.etPassword = finder.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
      target.btnConfirm = finder.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
      target.tvForgotPsd = finder.findRequiredViewAsType(source, R.id.tvForgotPsd, "field 'tvForgotPsd'", TextView.class);
      target.scrollView = finder.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    }

    @Override public void unbind() {
      // The target is kept in a local because super.unbind() may clear the stored reference before
      // the fields below are nulled.
      T target = this.target;

      super.unbind();

      target.etUsername = null;
      target.etPassword = null;
      target.btnConfirm = null;
      target.tvForgotPsd = null;
      target.scrollView = null;
    }
  }
}
