/*
 * Assigns the six TextView fields of OrderRefundAdapter.HolderView from an
 * adapter_order_list_refund row using ButterKnife's Finder, and nulls the same six fields on
 * unbind. If an id is absent or cannot be cast, binding fails with the quoted field name.
 */
package com.evnetix.cailgou.adapter.order;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.cailgou.R;

public class OrderRefundAdapter$HolderView$$ViewBinder<T extends OrderRefundAdapter.HolderView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes the same two steps: find the required view by id in source, then cast it to
   * the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_list_refund_code, "field 'oederCodeText'");
    target.oederCodeText = finder.castView(view, R.id.order_list_refund_code, "field 'oederCodeText'");
    view = finder.findRequiredView(source, R.id.order_list_refund_status, "field 'stateText'");
    target.stateText = finder.castView(view, R.id.order_list_refund_status, "field 'stateText'");
    view = finder.findRequiredView(source, R.id.order_list_refund_time, "field 'timeText'");
    target.timeText = finder.castView(view, R.id.order_list_refund_time, "field 'timeText'");
    view = finder.findRequiredView(source, R.id.order_list_refund_price, "field 'priceText'");
    target.priceText = finder.castView(view, R.id.order_list_refund_price, "field 'priceText'");
    view = finder.findRequiredView(source, R.id.order_list_refund_price_refund, "field 'rePriceText'");
    target.rePriceText = finder.castView(view, R.id.order_list_refund_price_refund, "field 'rePriceText'");
    view = finder.findRequiredView(source, R.id.order_list_refund_flag, "field 'flagText'");
    target.flagText = finder.castView(view, R.id.order_list_refund_flag, "field 'flagText'");
  }

  /**
   * After this call the holder's fields stay null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.oederCodeText = null;
    target.stateText = null;
    target.timeText = null;
    target.priceText = null;
    target.rePriceText = null;
    target.flagText = null;
  }
}
