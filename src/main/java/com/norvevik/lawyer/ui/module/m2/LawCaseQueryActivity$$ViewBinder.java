/*
 * Binds the case query screen's confirm button and two item rows to the activity's fields, adding
 * to the toolbar bindings of the base binder. It also sends each view's clicks to the activity's
 * shared onClick. The constructor does all lookups and sets the listeners. unbind undoes both: it
 * nulls the fields and clears the listeners.
 */
package com.norvevik.lawyer.ui.module.m2;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity$$ViewBinder;
import com.norvevik.lawyer.ui.widget.ArrowItemView;

// Generated code from Butter Knife. Do not modify!
public class LawCaseQueryActivity$$ViewBinder<T extends LawCaseQueryActivity> extends BaseToolbarActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LawCaseQueryActivity> extends BaseToolbarActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Each of these keeps the view that got a listener, so unbind can still reach it after the
     * activity field is nulled.
     */
    private View view2131558536;

    private View view2131558580;

    private View view2131558581;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      // findRequiredView fails when source lacks the id, so a layout missing btnConfirm breaks
      // binding rather than leaving a null field.
      target.btnConfirm = finder.castView(view = finder.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onClick'"), R.id.btnConfirm, "field 'btnConfirm'");
      view2131558536 = view;
      // The debouncing listener drops a tap arriving before the previous one was handled, then
      // forwards to onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.lawLibrary = finder.castView(view = finder.findRequiredView(source, R.id.lawLibrary, "field 'lawLibrary' and method 'onClick'"), R.id.lawLibrary, "field 'lawLibrary'");
      view2131558580 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.inputWord = finder.castView(view = finder.findRequiredView(source, R.id.inputWord, "field 'inputWord' and method 'onClick'"), R.id.inputWord, "field 'inputWord'");
      view2131558581 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override public void unbind() {
      // The target is read into a local before super.unbind, so its fields below can still be
      // cleared.
      T target = this.target;
      super.unbind();

      target.btnConfirm = null;
      target.lawLibrary = null;
      target.inputWord = null;

      view2131558536.setOnClickListener(null);
      view2131558536 = null;
      view2131558580.setOnClickListener(null);
      view2131558580 = null;
      view2131558581.setOnClickListener(null);
      view2131558581 = null;
    }
  }
}
