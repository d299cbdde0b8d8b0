/*
 * Connects a LawCostsCalculatorActivity to its layout. bind returns an InnerUnbinder whose
 * constructor first lets the toolbar base binder bind its views. It then looks up each required
 * view by id, stores it in the activity's fields, and sends clicks on eight of them to the
 * activity's single onClick through debouncing listeners. The unbinder keeps its own reference to
 * each clicked view. After the base unbind, unbind nulls the activity's fields and detaches every
 * listener. Binding must happen before those fields are used. unbind can run only once, because it
 * dereferences the stored views and then nulls them.
 */
package com.norvevik.lawyer.ui.module.m2;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity$$ViewBinder;
import com.norvevik.lawyer.ui.widget.ArrowItemView;

/**
 * T is bounded by LawCostsCalculatorActivity, so this binder also serves subclasses of the
 * activity that declare no bindings of their own.
 */
public class LawCostsCalculatorActivity$$ViewBinder<T extends LawCostsCalculatorActivity> extends BaseToolbarActivity$$ViewBinder<T> {
  /**
   * Each call builds a fresh unbinder, and the caller keeps it so it can later release exactly
   * these bindings.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Reads the activity back through the base class's target field in unbind rather than keeping a
   * second reference.
   */
  protected static class InnerUnbinder<T extends LawCostsCalculatorActivity> extends BaseToolbarActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Each of these eight fields holds one view that got a click listener, so unbind can clear
     * those listeners. This includes the five bottom sheet items, which have no field on the
     * activity.
     */
    private View view2131558536;

    private View view2131558581;

    private View view2131558866;

    private View view2131558859;

    private View view2131558861;

    private View view2131558863;

    private View view2131558864;

    private View view2131558865;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      // The base binder runs first, so the toolbar views are bound before this activity's own
      // views are looked up.
      super(target, finder, source);

      View view;
      // The description string names the field and method involved, and Finder reports it if the
      // view is missing from source.
      view = finder.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onClick'");
      target.btnConfirm = finder.castView(view, R.id.btnConfirm, "field 'btnConfirm'");
      view2131558536 = view;
      // Every listener here forwards to the same onClick, which tells the views apart by id. The
      // debouncing base class decides whether a click reaches doClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // lawLibrary gets no listener here because the activity subscribes to its clicks itself in
      // initListeners.
      target.lawLibrary = finder.findRequiredViewAsType(source, R.id.lawLibrary, "field 'lawLibrary'", ArrowItemView.class);
      view = finder.findRequiredView(source, R.id.inputWord, "field 'inputWord' and method 'onClick'");
      target.inputWord = finder.castView(view, R.id.inputWord, "field 'inputWord'");
      view2131558581 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvExpenseTitle = finder.findRequiredViewAsType(source, R.id.tvExpenseTitle, "field 'tvExpenseTitle'", TextView.class);
      target.tvExpenseMoney = finder.findRequiredViewAsType(source, R.id.tvExpenseMoney, "field 'tvExpenseMoney'", TextView.class);
      target.tvExpenseTotalMoney = finder.findRequiredViewAsType(source, R.id.tvExpenseTotalMoney, "field 'tvExpenseTotalMoney'", TextView.class);
      target.resultContainer = finder.findRequiredViewAsType(source, R.id.resultContainer, "field 'resultContainer'", RelativeLayout.class);
      target.rootView = finder.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
      target.bottomSheet = finder.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", NestedScrollView.class);
      view = finder.findRequiredView(source, R.id.close_fab, "field 'fab' and method 'onClick'");
      target.fab = finder.castView(view, R.id.close_fab, "field 'fab'");
      view2131558866 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Bottom sheet items are bound only for their click, so this unbinder field is the binder's
      // only reference to them.
      view = finder.findRequiredView(source, R.id.bottom_sheet_item_1, "method 'onClick'");
      view2131558859 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bottom_sheet_item_2, "method 'onClick'");
      view2131558861 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bottom_sheet_item_3, "method 'onClick'");
      view2131558863 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bottom_sheet_item_4, "method 'onClick'");
      view2131558864 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bottom_sheet_item_5, "method 'onClick'");
      view2131558865 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override public void unbind() {
      // Captured before super.unbind so the rest of the method works on the same activity,
      // whatever the base does with its own field.
      T target = this.target;

      super.unbind();

      target.btnConfirm = null;
      target.lawLibrary = null;
      target.inputWord = null;
      target.tvExpenseTitle = null;
      target.tvExpenseMoney = null;
      target.tvExpenseTotalMoney = null;
      target.resultContainer = null;
      target.rootView = null;
      target.bottomSheet = null;
      target.fab = null;

      // Clearing each listener drops the anonymous listener that captured target in the
      // constructor, so the stored view no longer references the activity.
      view2131558536.setOnClickListener(null);
      view2131558536 = null;
      view2131558581.setOnClickListener(null);
      view2131558581 = null;
      view2131558866.setOnClickListener(null);
      view2131558866 = null;
      view2131558859.setOnClickListener(null);
      view2131558859 = null;
      view2131558861.setOnClickListener(null);
      view2131558861 = null;
      view2131558863.setOnClickListener(null);
      view2131558863 = null;
      view2131558864.setOnClickListener(null);
      view2131558864 = null;
      view2131558865.setOnClickListener(null);
      view2131558865 = null;
    }
  }
}
