/*
 * Copies the two views CancelFragment needs from an inflated view tree into its package-visible
 * fields. bind looks each one up by resource ID with findRequiredView, which fails with the quoted
 * field name if the ID is missing, then casts it. unbind sets both fields back to null.
 */
package com.evnetix.cailgou.fragment.order;

import android.view.View;

import butterknife.ButterKnife;

import com.evnetix.cailgou.R;

public class CancelFragment$$ViewBinder<T extends CancelFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.error_not_order_layout, "field 'noDataLayout'");
    target.noDataLayout = finder.castView(view, R.id.error_not_order_layout, "field 'noDataLayout'");
    view = finder.findRequiredView(source, R.id.cancle_recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.cancle_recyclerview, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.noDataLayout = null;
    target.recyclerView = null;
  }
}
