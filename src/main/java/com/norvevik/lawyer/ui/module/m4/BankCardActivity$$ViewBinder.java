/*
 * Binds the bank card screen's views. On bind, the base toolbar binder attaches its views first,
 * then eight required views are looked up by id and assigned to the activity's fields. On unbind,
 * those same fields are cleared after the base unbind runs. Each lookup's quoted field name is
 * used in the error raised when a view is missing or has another type.
 */
package com.norvevik.lawyer.ui.module.m4;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norvevik.lawyer.R;

public class BankCardActivity$$ViewBinder<T extends BankCardActivity> extends com.norvevik.lawyer.ui.base.BaseToolbarActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BankCardActivity> extends com.norvevik.lawyer.ui.base.BaseToolbarActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, Finder finder, Object source) {
      // Java runs the base constructor first, which binds the inherited toolbar views; the lookups
      // below then fill this screen's own fields.
      super(target, finder, source);

      target.btnConfirm = finder.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
      target.container = finder.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
      target.tvTipsNotAddBankCard = finder.findRequiredViewAsType(source, R.id.tvTipsNotAddBankCard, "field 'tvTipsNotAddBankCard'", TextView.class);
      target.ivBankCard = finder.findRequiredViewAsType(source, R.id.ivBankCard, "field 'ivBankCard'", ImageView.class);
      target.rlTipsContainer = finder.findRequiredViewAsType(source, R.id.rlTipsContainer, "field 'rlTipsContainer'", RelativeLayout.class);
      target.bankCardFailed = finder.findRequiredViewAsType(source, R.id.bankCardFailed, "field 'bankCardFailed'", TextView.class);
      target.bankCardBeingReview = finder.findRequiredViewAsType(source, R.id.bankCardBeingReview, "field 'bankCardBeingReview'", TextView.class);
      target.bankCardSuccessed = finder.findRequiredViewAsType(source, R.id.bankCardSuccessed, "field 'bankCardSuccessed'", TextView.class);
    }

    @Override
    public void unbind() {
      // The target is kept in a local before super.unbind(), so the fields below can still be
      // cleared through it whatever the base unbind does to this.target.
      T target = this.target;
      super.unbind();

      // Nulling each view lets the activity's view hierarchy be released instead of staying
      // reachable through these fields.
      target.btnConfirm = null;
      target.container = null;
      target.tvTipsNotAddBankCard = null;
      target.ivBankCard = null;
      target.rlTipsContainer = null;
      target.bankCardFailed = null;
      target.bankCardBeingReview = null;
      target.bankCardSuccessed = null;
    }
  }
}
