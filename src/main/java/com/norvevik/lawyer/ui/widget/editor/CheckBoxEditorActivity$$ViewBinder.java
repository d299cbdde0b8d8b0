/*
 * Binds the two sex checkboxes of CheckBoxEditorActivity into its fields, after the toolbar views
 * the parent binder handles. It also routes clicks on either checkbox to the activity's onClick.
 * The InnerUnbinder constructor does the lookups and listener wiring, and its unbind later clears
 * them.
 */
package com.norvevik.lawyer.ui.widget.editor;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity$$ViewBinder;

public class CheckBoxEditorActivity$$ViewBinder<T extends CheckBoxEditorActivity> extends BaseToolbarActivity$$ViewBinder<T> {

  /**
   * The returned unbinder is the only handle for undoing these bindings.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CheckBoxEditorActivity>
      extends BaseToolbarActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Kept so that unbind can detach the click listener from the male checkbox.
     */
    private View view2131558555;

    private View view2131558556;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      // findRequiredView fails if the layout lacks this id, and the description string names the
      // field and method in that error.
      view = finder.findRequiredView(source, R.id.cbSexMale, "field 'cbSexMale' and method 'onClick'");
      target.cbSexMale = finder.castView(view, R.id.cbSexMale, "field 'cbSexMale'");
      view2131558555 = view;
      // The debouncing listener drops rapid repeat clicks before they reach onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.cbSexFemale, "field 'cbSexFemale' and method 'onClick'");
      target.cbSexFemale = finder.castView(view, R.id.cbSexFemale, "field 'cbSexFemale'");
      view2131558556 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override public void unbind() {
      // The target is held in a local before super.unbind runs, so these fields can still be
      // cleared afterwards.
      T target = this.target;
      super.unbind();

      target.cbSexMale = null;
      target.cbSexFemale = null;

      // Removing the listeners stops the views from holding the anonymous listeners, and through
      // them the activity.
      view2131558555.setOnClickListener(null);
      view2131558555 = null;
      view2131558556.setOnClickListener(null);
      view2131558556 = null;
    }
  }
}
