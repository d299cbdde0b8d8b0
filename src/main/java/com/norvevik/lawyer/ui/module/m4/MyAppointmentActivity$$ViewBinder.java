/*
 * Binds the appointment screen's tab strip and pager by id, and clears them again on unbind. The
 * constructor lets the toolbar binder bind its views first. Unbind likewise releases the base
 * bindings before nulling these two fields.
 */
package com.norvevik.lawyer.ui.module.m4;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity$$ViewBinder;

public class MyAppointmentActivity$$ViewBinder<T extends MyAppointmentActivity> extends BaseToolbarActivity$$ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new MyAppointmentActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MyAppointmentActivity> extends BaseToolbarActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      // findRequiredViewAsType fails if the id is absent or the view is of another type, and the
      // quoted text names the field in that failure.
      target.tabLayout = finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
      target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
      // Kept in a local so the fields below can still be cleared after super.unbind() runs.
      T target = this.target;

      super.unbind();

      target.tabLayout = null;
      target.viewPager = null;
    }
  }
}
