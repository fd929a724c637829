/*
 * Binds UnderwayFragment's two view fields by looking each ID up in the source and casting it;
 * unbind sets both back to null.
 */
package com.evnetix.cailgou.fragment.order;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.evnetix.cailgou.R;

public class UnderwayFragment$$ViewBinder<T extends UnderwayFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Required lookups fail, naming the quoted field, when the inflated layout lacks the ID.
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
