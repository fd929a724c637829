/*
 * Fills the two view fields of an UnHaveFragment from its inflated layout. bind looks up each
 * required view by its id and casts it into the matching field, and fails if a view is absent.
 * unbind sets both fields back to null.
 */
package com.evnetix.cailgou.a_new.activity.order.old.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evnetix.cailgou.R;

public class UnHaveFragment$$ViewBinder<T extends UnHaveFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.error_not_order_layout, "field 'noDataLayout'");
    target.noDataLayout = finder.castView(view, R.id.error_not_order_layout, "field 'noDataLayout'");
    view = finder.findRequiredView(source, R.id.underway_recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.underway_recyclerview, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.noDataLayout = null;
    target.recyclerView = null;
  }
}
