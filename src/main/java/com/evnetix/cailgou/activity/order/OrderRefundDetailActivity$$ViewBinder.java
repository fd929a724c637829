/*
 * Connects the ten views that OrderRefundDetailActivity marks with @Bind: the header, eight
 * TextViews from order id through remark, and the CustomListView. unbind releases all ten.
 */
package com.evnetix.cailgou.activity.order;

import android.view.View;

import butterknife.ButterKnife;

import com.evnetix.cailgou.R;

public class OrderRefundDetailActivity$$ViewBinder<T extends com.evnetix.cailgou.activity.order.OrderRefundDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails and reports the quoted field name if its id is not in the source.
   * castView then gives the view to the target field with that field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_refund_detail_headview, "field 'headView'");
    target.headView = finder.castView(view, R.id.order_refund_detail_headview, "field 'headView'");
    view = finder.findRequiredView(source, R.id.order_refund_detail_orderid, "field 'orderIdText'");
    target.orderIdText = finder.castView(view, R.id.order_refund_detail_orderid, "field 'orderIdText'");
    view = finder.findRequiredView(source, R.id.order_refund_detail_orderstate, "field 'statusText'");
    target.statusText = finder.castView(view, R.id.order_refund_detail_orderstate, "field 'statusText'");
    view = finder.findRequiredView(source, R.id.order_refund_detail_time, "field 'timeText'");
    target.timeText = finder.castView(view, R.id.order_refund_detail_time, "field 'timeText'");
    view = finder.findRequiredView(source, R.id.order_refund_detail_ordertype, "field 'typeText'");
    target.typeText = finder.castView(view, R.id.order_refund_detail_ordertype, "field 'typeText'");
    view = finder.findRequiredView(source, R.id.order_refund_detail_old_orderid, "field 'oldOrderIdText'");
    target.oldOrderIdText = finder.castView(view, R.id.order_refund_detail_old_orderid, "field 'oldOrderIdText'");
    view = finder.findRequiredView(source, R.id.order_refund_detail_all_price, "field 'allPriceText'");
    target.allPriceText = finder.castView(view, R.id.order_refund_detail_all_price, "field 'allPriceText'");
    view = finder.findRequiredView(source, R.id.order_refund_detail_refund_price, "field 'refundPriceText'");
    target.refundPriceText = finder.castView(view, R.id.order_refund_detail_refund_price, "field 'refundPriceText'");
    view = finder.findRequiredView(source, R.id.order_refund_detail_bak, "field 'remarkText'");
    target.remarkText = finder.castView(view, R.id.order_refund_detail_bak, "field 'remarkText'");
    // The list view is cast to CustomListView, the declared type of the listview field, rather
    // than to a plain ListView.
    view = finder.findRequiredView(source, R.id.order_refund_detail_listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.order_refund_detail_listview, "field 'listview'");
  }

  /**
   * All ten fields are set to null so the target no longer holds its views. No listeners were
   * attached in bind, so there are none to remove.
   */
  @Override public void unbind(T target) {
    target.headView = null;
    target.orderIdText = null;
    target.statusText = null;
    target.timeText = null;
    target.typeText = null;
    target.oldOrderIdText = null;
    target.allPriceText = null;
    target.refundPriceText = null;
    target.remarkText = null;
    target.listview = null;
  }
}
