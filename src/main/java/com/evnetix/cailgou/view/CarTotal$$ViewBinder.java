/*
 * Fills CarTotal's three text fields by required id lookup and casting, and nulls them again in
 * unbind. It attaches no click listeners, because CarTotal registers its own in init.
 */
package com.evnetix.cailgou.view;

import android.view.View;

import butterknife.ButterKnife;

import com.evnetix.cailgou.R;

public class CarTotal$$ViewBinder<T extends CarTotal> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cart_total_num, "field 'cartNum'");
    target.cartNum = finder.castView(view, R.id.cart_total_num, "field 'cartNum'");
    view = finder.findRequiredView(source, R.id.cart_total_price, "field 'cartPrice'");
    target.cartPrice = finder.castView(view, R.id.cart_total_price, "field 'cartPrice'");
    view = finder.findRequiredView(source, R.id.cart_total_clearing, "field 'clearingBnt'");
    target.clearingBnt = finder.castView(view, R.id.cart_total_clearing, "field 'clearingBnt'");
  }

  /**
   * Clears the three fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.cartNum = null;
    target.cartPrice = null;
    target.clearingBnt = null;
  }
}
