/*
 * Binds the four views of one address row into the holder's fields and sets them to null on
 * unbind. Each view is required, so an item layout that lacks any of these ids fails at bind time.
 * The cast gives each field its declared type: TextView for the name, phone and address, and
 * ImageView for the check mark.
 */
package com.evnetix.cailgou.adapter.cart;

import android.view.View;

import com.evnetix.cailgou.R;

public class OrderAddressAdapter$OrderAddressHolder$$ViewBinder<T extends com.evnetix.cailgou.adapter.cart.OrderAddressAdapter.OrderAddressHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_address_name, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.order_address_name, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.order_address_phone, "field 'phoneText'");
    target.phoneText = finder.castView(view, R.id.order_address_phone, "field 'phoneText'");
    view = finder.findRequiredView(source, R.id.order_address_detail, "field 'addressText'");
    target.addressText = finder.castView(view, R.id.order_address_detail, "field 'addressText'");
    view = finder.findRequiredView(source, R.id.order_address_check, "field 'check'");
    target.check = finder.castView(view, R.id.order_address_check, "field 'check'");
  }

  @Override public void unbind(T target) {
    target.nameText = null;
    target.phoneText = null;
    target.addressText = null;
    target.check = null;
  }
}
