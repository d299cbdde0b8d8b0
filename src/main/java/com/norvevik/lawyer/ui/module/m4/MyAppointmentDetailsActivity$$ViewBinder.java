/*
 * Binds the seven detail views of the appointment details screen by id and clears them again on
 * unbind. The toolbar binder's views are bound first in the constructor and released first in
 * unbind, ahead of this screen's own fields.
 */
package com.norvevik.lawyer.ui.module.m4;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity$$ViewBinder;
import com.norvevik.lawyer.ui.widget.ArrowItemView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyAppointmentDetailsActivity$$ViewBinder<T extends MyAppointmentDetailsActivity> extends BaseToolbarActivity$$ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new MyAppointmentDetailsActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MyAppointmentDetailsActivity> extends BaseToolbarActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      // Each lookup fails if its id is missing or the view is not of the given class, and the
      // quoted text names the field in that failure. A failure here stops the binding of the views
      // that follow.
      target.aivOrderNumber = finder.findRequiredViewAsType(source, R.id.aivOrderNumber, "field 'aivOrderNumber'", ArrowItemView.class);
      target.avatar = finder.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleImageView.class);
      target.tvName = finder.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
      target.tvNameNick = finder.findRequiredViewAsType(source, R.id.tvNameNick, "field 'tvNameNick'", TextView.class);
      target.aivPhoneNumber = finder.findRequiredViewAsType(source, R.id.aivPhoneNumber, "field 'aivPhoneNumber'", ArrowItemView.class);
      target.aivAppointMentTime = finder.findRequiredViewAsType(source, R.id.aivAppointMentTime, "field 'aivAppointMentTime'", ArrowItemView.class);
      target.aivPayCash = finder.findRequiredViewAsType(source, R.id.aivPayCash, "field 'aivPayCash'", ArrowItemView.class);
    }

    @Override
    public void unbind() {
      // Read before super.unbind() so this local copy can still clear the seven fields below.
      T target = this.target;

      super.unbind();

      // Nulling each field drops the activity's references to the views once unbound.
      target.aivOrderNumber = null;
      target.avatar = null;
      target.tvName = null;
      target.tvNameNick = null;
      target.aivPhoneNumber = null;
      target.aivAppointMentTime = null;
      target.aivPayCash = null;
    }
  }
}
