/*
 * Binds UnderwayFragment's two views: bind finds each required view by its id in source and casts
 * it into the matching field of target, and unbind sets both fields back to null.
 */
package com.evnetix.cailgou.a_new.activity.order.old.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.evnetix.cailgou.R;
import com.nortalin.sdk.recycler.XRecyclerView;

public class UnderwayFragment$$ViewBinder<T extends UnderwayFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.error_not_order_layout, "field 'noDataLayout'");
    target.noDataLayout = (LinearLayout) finder.castView(view, R.id.error_not_order_layout, "field 'noDataLayout'");
    view = (View) finder.findRequiredView(source, R.id.underway_recyclerview, "field 'recyclerView'");
    target.recyclerView = (XRecyclerView) finder.castView(view, R.id.underway_recyclerview, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the target keeps no reference to either view, so neither field may be used
    // until bind runs again.
    target.noDataLayout = null;
    target.recyclerView = null;
  }
}
