/*
 * Connects the two views that OrderCommodityListActivity marks with @Bind. bind looks up R.id.head
 * and R.id.xlv in the source and casts them into headView and xlv, and fails if either id is
 * missing. unbind sets both fields back to null.
 */
package com.evnetix.cailgou.activity.order;

import android.view.View;

import butterknife.ButterKnife;

import com.evnetix.cailgou.R;

public class OrderCommodityListActivity$$ViewBinder<T extends com.evnetix.cailgou.activity.order.OrderCommodityListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head, "field 'headView'");
    target.headView = finder.castView(view, R.id.head, "field 'headView'");
    view = finder.findRequiredView(source, R.id.xlv, "field 'xlv'");
    target.xlv = finder.castView(view, R.id.xlv, "field 'xlv'");
  }

  @Override public void unbind(T target) {
    target.headView = null;
    target.xlv = null;
  }
}
