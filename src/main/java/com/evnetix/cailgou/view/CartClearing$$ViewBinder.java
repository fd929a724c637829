/*
 * Looks up six required child views of a CartClearing by id in the source and assigns each, cast
 * to its field type, to the target's package-visible fields. Unbind sets the same six fields back
 * to null. No click listeners are attached here; CartClearing wires its own clicks once binding
 * has filled the fields.
 */
package com.evnetix.cailgou.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.cailgou.R;

public class CartClearing$$ViewBinder<T extends CartClearing> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails on any id absent from the source, and the quoted description names the
   * field in the error, so the inflated layout must contain all six ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cart_clearing_check, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.cart_clearing_check, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.cart_clearing_count, "field 'allTxt'");
    target.allTxt = finder.castView(view, R.id.cart_clearing_count, "field 'allTxt'");
    view = finder.findRequiredView(source, R.id.cart_clearing_price, "field 'priceTxt'");
    target.priceTxt = finder.castView(view, R.id.cart_clearing_price, "field 'priceTxt'");
    view = finder.findRequiredView(source, R.id.cart_clearing_btn, "field 'clearingBtn'");
    target.clearingBtn = finder.castView(view, R.id.cart_clearing_btn, "field 'clearingBtn'");
    view = finder.findRequiredView(source, R.id.cart_clearing_btn_icon, "field 'clearingIcon'");
    target.clearingIcon = finder.castView(view, R.id.cart_clearing_btn_icon, "field 'clearingIcon'");
    // The submitBtn field is the outer cart_clearing_layout LinearLayout, and CartClearing.onClick
    // matches that same id for the submit click.
    view = finder.findRequiredView(source, R.id.cart_clearing_layout, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.cart_clearing_layout, "field 'submitBtn'");
  }

  @Override public void unbind(T target) {
    target.checkBox = null;
    target.allTxt = null;
    target.priceTxt = null;
    target.clearingBtn = null;
    target.clearingIcon = null;
    target.submitBtn = null;
  }
}
