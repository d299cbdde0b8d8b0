/*
 * Binds the detail screen's three balance labels and its list to the activity's fields, on top of
 * the toolbar bindings the parent binder makes, and clears them again on unbind. bind returns an
 * InnerUnbinder whose constructor does the lookups and whose unbind sets each field back to null.
 */
package com.norvevik.lawyer.ui.module.m4;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.aspsine.irecyclerview.IRecyclerView;
import com.norvevik.lawyer.R;
import com.norvevik.lawyer.ui.base.BaseToolbarActivity$$ViewBinder;

public class MyPurseDetailActivity$$ViewBinder<T extends MyPurseDetailActivity> extends BaseToolbarActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MyPurseDetailActivity> extends
          BaseToolbarActivity$$ViewBinder.InnerUnbinder<T>{

    protected InnerUnbinder(T target, Finder finder, Object source){
      super(target,finder,source);
      // findRequiredViewAsType fails if source has no view with this id or the view is not a
      // TextView; the quoted field name is the description Butter Knife puts in that failure
      // message.
      target.totalCollectedBalances = finder.findRequiredViewAsType(source, R.id.totalCollectedBalances, "field 'totalCollectedBalances'", TextView.class);
      target.platformCollectedBalances = finder.findRequiredViewAsType(source, R.id.platformCollectedBalances, "field 'platformCollectedBalances'", TextView.class);
      target.actuallyCollectedBalances = finder.findRequiredViewAsType(source, R.id.actuallyCollectedBalances, "field 'actuallyCollectedBalances'", TextView.class);
      target.iRecyclerView = finder.findRequiredViewAsType(source, R.id.iRecyclerView, "field 'iRecyclerView'", IRecyclerView.class);
    }

    @Override
    public void unbind() {
      // The target is copied into a local before super.unbind(), so the clearing below goes
      // through that local rather than through this.target after the parent has run.
      T target = this.target;
      super.unbind();
      target.totalCollectedBalances = null;
      target.platformCollectedBalances = null;
      target.actuallyCollectedBalances = null;
      target.iRecyclerView = null;
    }
  }
}
