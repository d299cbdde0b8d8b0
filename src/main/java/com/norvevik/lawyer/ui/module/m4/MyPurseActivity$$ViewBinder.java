/*
 * Binds the wallet screen's views into a MyPurseActivity instance and later releases them. The
 * constructor looks up each required view in the source and stores it in the target's field. For
 * four of those views it also adds a debouncing click listener that forwards to the target's
 * onClick. These four views are kept in the unbinder's own fields so unbind can remove their
 * listeners. unbind runs the parent's cleanup first, then nulls the target's fields and clears the
 * listeners, so it assumes the constructor completed.
 */
package com.norvevik.lawyer.ui.module.m4;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.aspsine.irecyclerview.IRecyclerView;
import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity$$ViewBinder;

public class MyPurseActivity$$ViewBinder<T extends MyPurseActivity> extends BaseToolbarActivity$$ViewBinder<T> {
  /**
   * Each call builds a new InnerUnbinder, whose constructor does all the lookups; the caller keeps
   * the returned object to release the views later.
   */
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MyPurseActivity> extends BaseToolbarActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * These hold the clickable views apart from the target because unbind nulls the target's
     * fields but still needs the views to detach their listeners.
     */
    private View purseDeclareView;
    private View clickBindBankCardView;
    private View tvCollectedBalancesView;
    private View tvNotCollectedBalancesView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      // The base binder binds its own toolbar views before this screen's views are looked up.
      super(target, finder, source);

      View view;
      // The description names the field and the method so the error raised for an id missing from
      // the layout says what needed it.
      view = finder.findRequiredView(source, R.id.purseDeclare, "field 'purseDeclare' and method 'onClick'");
      target.purseDeclare = finder.castView(view, R.id.purseDeclare, "field 'purseDeclare'");
      purseDeclareView = view;
      // The debouncing listener suppresses rapid repeat clicks, so one tap reaches the target's
      // onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.clickBindBankCard, "field 'clickBindBankCard' and method 'onClick'");
      target.clickBindBankCard = finder.castView(view, R.id.clickBindBankCard, "field 'clickBindBankCard'");
      clickBindBankCardView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tvCollectedBalances, "field 'tvCollectedBalances' and method 'onClick'");
      target.tvCollectedBalances = finder.castView(view, R.id.tvCollectedBalances, "field 'tvCollectedBalances'");
      tvCollectedBalancesView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tvNotCollectedBalances, "field 'tvNotCollectedBalances' and method 'onClick'");
      target.tvNotCollectedBalances = finder.castView(view, R.id.tvNotCollectedBalances, "field 'tvNotCollectedBalances'");
      tvNotCollectedBalancesView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // These three views get no listener, so no extra reference is kept and unbind only nulls the
      // target's field.
      target.tvTotalRevenue = finder.findRequiredViewAsType(source, R.id.tvTotalRevenue, "field 'tvTotalRevenue'", TextView.class);
      target.iRecyclerView = finder.findRequiredViewAsType(source, R.id.iRecyclerView, "field 'iRecyclerView'", IRecyclerView.class);
      target.unknownMoney = finder.findRequiredViewAsType(source, R.id.unknownMoney, "field 'unknownMoney'", TextView.class);
    }

    @Override public void unbind() {
      // Read into a local before super.unbind so the fields below are cleared on that same
      // instance.
      T target = this.target;

      super.unbind();

      target.purseDeclare = null;
      target.clickBindBankCard = null;
      target.tvCollectedBalances = null;
      target.tvNotCollectedBalances = null;
      target.tvTotalRevenue = null;
      target.iRecyclerView = null;
      target.unknownMoney = null;

      // Removing each listener drops the anonymous listener that captures the target, so the view
      // no longer refers to the activity.
      purseDeclareView.setOnClickListener(null);
      purseDeclareView = null;
      clickBindBankCardView.setOnClickListener(null);
      clickBindBankCardView = null;
      tvCollectedBalancesView.setOnClickListener(null);
      tvCollectedBalancesView = null;
      tvNotCollectedBalancesView.setOnClickListener(null);
      tvNotCollectedBalancesView = null;
    }
  }
}
