/*
 * Binds the year screen's back and next arrows, its year label and its month container to the
 * activity, and sends clicks on both arrows to the activity's onClick through
 * DebouncingOnClickListener, which ignores a click that quickly follows another. Each arrow's view
 * is kept in its own field so unbind can take its listener off again.
 */
package com.norvevik.lawyer.ui.module.m4;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity$$ViewBinder;

public class MyPurseHistoryActivity$$ViewBinder<T extends MyPurseHistoryActivity> extends BaseToolbarActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MyPurseHistoryActivity> extends BaseToolbarActivity$$ViewBinder.InnerUnbinder<T>{
  /**
   * Keeps the back arrow's view so unbind can remove its listener; view2131558616 does the same
   * for the next arrow.
   */
  private View view2131558614;

  private View view2131558616;

    protected InnerUnbinder(T target, Finder finder, Object source){
      super(target,finder,source);
      View view;
      // Looked up as a plain View because the same view serves both the field and the click
      // listener; castView then checks it against the field's type.
      view = finder.findRequiredView(source, R.id.ivBackCalendar, "field 'ivBackCalendar' and method 'onClick'");
      target.ivBackCalendar = finder.castView(view, R.id.ivBackCalendar, "field 'ivBackCalendar'");
      view2131558614 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.purseCalendar = finder.findRequiredViewAsType(source, R.id.purseCalendar, "field 'purseCalendar'", TextView.class);
      view = finder.findRequiredView(source, R.id.ivNextCalendar, "field 'ivNextCalendar' and method 'onClick'");
      target.ivNextCalendar = finder.castView(view, R.id.ivNextCalendar, "field 'ivNextCalendar'");
      view2131558616 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.container = finder.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      super.unbind();
      target.ivBackCalendar = null;
      target.purseCalendar = null;
      target.ivNextCalendar = null;
      target.container = null;

      // The listeners are taken off the kept views so the arrows stop calling the activity, then
      // the references are dropped.
      view2131558614.setOnClickListener(null);
    view2131558614 = null;
    view2131558616.setOnClickListener(null);
    view2131558616 = null;
    }
  }
}
