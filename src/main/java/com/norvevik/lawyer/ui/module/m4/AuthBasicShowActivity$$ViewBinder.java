/*
 * Binds the auth screen's fields on top of the toolbar bindings from the parent binder, whose
 * constructor runs first. Seven rows and the confirm button are each looked up as required views
 * and cast to their field type. Each also gets a debounced click listener that forwards to the
 * activity's onClick. The flow layout is bound without a listener. Unbinding first lets the parent
 * clear the toolbar fields and the target reference, then nulls these fields and removes each
 * click listener.
 */
package com.norvevik.lawyer.ui.module.m4;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity$$ViewBinder;
import com.norvevik.lawyer.ui.widget.FlowLayout;

/**
 * Binds the auth form's rows, tag layout and save button; every row and the button route their
 * clicks to onClick.
 */
public class AuthBasicShowActivity$$ViewBinder<T extends AuthBasicShowActivity> extends BaseToolbarActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AuthBasicShowActivity> extends BaseToolbarActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * The raw views are kept apart from the typed fields so unbind can still detach their
     * listeners after the fields are nulled.
     */
    private View usernameView;
    private View sexView;
    private View professionIdView;
    private View workTimeView;
    private View lawyerCompanyNameView;
    private View lawyerAdressView;
    private View lawyerAdressStreetView;
    private View btnConfirmView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      // Runs first: it binds the toolbar fields and stores target, which unbind reads back.
      super(target, finder, source);

      View view;
      // The lookup fails with the quoted description if the id is missing from the layout.
      view = finder.findRequiredView(source, R.id.username, "field 'username' and method 'onClick'");
      // castView checks the view against the field's declared type and reports the field name on a
      // mismatch.
      target.username = finder.castView(view, R.id.username, "field 'username'");
      usernameView = view;
      // DebouncingOnClickListener drops further clicks until the main thread has handled the
      // current one, so a quick double tap calls onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // All eight views call the same onClick with the clicked view, so that view is what
          // tells them apart.
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.sex, "field 'sex' and method 'onClick'");
      target.sex = finder.castView(view, R.id.sex, "field 'sex'");
      sexView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.professionId, "field 'professionId' and method 'onClick'");
      target.professionId = finder.castView(view, R.id.professionId, "field 'professionId'");
      professionIdView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.workTime, "field 'workTime' and method 'onClick'");
      target.workTime = finder.castView(view, R.id.workTime, "field 'workTime'");
      workTimeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.lawyerCompanyName, "field 'lawyerCompanyName' and method 'onClick'");
      target.lawyerCompanyName = finder.castView(view, R.id.lawyerCompanyName, "field 'lawyerCompanyName'");
      lawyerCompanyNameView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.lawyerAdress, "field 'lawyerAdress' and method 'onClick'");
      target.lawyerAdress = finder.castView(view, R.id.lawyerAdress, "field 'lawyerAdress'");
      lawyerAdressView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.lawyerAdressStreet, "field 'lawyerAdressStreet' and method 'onClick'");
      target.lawyerAdressStreet = finder.castView(view, R.id.lawyerAdressStreet, "field 'lawyerAdressStreet'");
      lawyerAdressStreetView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The flow layout is only looked up and typed; it gets no click listener, and no raw view is
      // kept for it.
      target.flowLayout = finder.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", FlowLayout.class);
      view = finder.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onClick'");
      target.btnConfirm = finder.castView(view, R.id.btnConfirm, "field 'btnConfirm'");
      btnConfirmView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override public void unbind() {
      // Target is read before super.unbind, which sets the stored reference to null.
      T target = this.target;

      // The parent throws if the bindings were already cleared, so a second unbind stops here
      // before touching these fields.
      super.unbind();

      target.username = null;
      target.sex = null;
      target.professionId = null;
      target.workTime = null;
      target.lawyerCompanyName = null;
      target.lawyerAdress = null;
      target.lawyerAdressStreet = null;
      target.flowLayout = null;
      target.btnConfirm = null;

      // Listeners are removed through the kept raw views, because the target fields were just
      // nulled.
      usernameView.setOnClickListener(null);
      usernameView = null;
      sexView.setOnClickListener(null);
      sexView = null;
      professionIdView.setOnClickListener(null);
      professionIdView = null;
      workTimeView.setOnClickListener(null);
      workTimeView = null;
      lawyerCompanyNameView.setOnClickListener(null);
      lawyerCompanyNameView = null;
      lawyerAdressView.setOnClickListener(null);
      lawyerAdressView = null;
      lawyerAdressStreetView.setOnClickListener(null);
      lawyerAdressStreetView = null;
      btnConfirmView.setOnClickListener(null);
      btnConfirmView = null;
    }
  }
}
