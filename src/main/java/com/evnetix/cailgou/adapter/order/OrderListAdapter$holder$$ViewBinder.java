/*
 * Wires the sixteen view fields of OrderListAdapter.holder to the children of an
 * adapter_order_list row through ButterKnife's Finder, and clears them again on unbind. For each
 * field, bind looks up the id in the source view and then casts it to the field's declared type.
 * The quoted field name appears only in the error raised when a view is absent or has the wrong
 * type. After unbind, any access through those holder fields throws NullPointerException until
 * bind runs again.
 */
package com.evnetix.cailgou.adapter.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.cailgou.R;

/**
 * Writes straight into the holder's fields, which have no access modifier, so this class must stay
 * in the same package as OrderListAdapter.
 */
public class OrderListAdapter$holder$$ViewBinder<T extends OrderListAdapter.holder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row view handed over by ButterKnife.bind(this, itemView). Every id is required,
   * so a layout lacking any one of them makes binding fail before the holder can be used.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_code, "field 'oederCodeText'");
    target.oederCodeText = finder.castView(view, R.id.tv_order_code, "field 'oederCodeText'");
    view = finder.findRequiredView(source, R.id.tv_order_state, "field 'stateText'");
    target.stateText = finder.castView(view, R.id.tv_order_state, "field 'stateText'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'timeText'");
    target.timeText = finder.castView(view, R.id.tv_time, "field 'timeText'");
    view = finder.findRequiredView(source, R.id.tv_total_count, "field 'totalText'");
    target.totalText = finder.castView(view, R.id.tv_total_count, "field 'totalText'");
    view = finder.findRequiredView(source, R.id.tv_total_money, "field 'totalPriceText'");
    target.totalPriceText = finder.castView(view, R.id.tv_total_money, "field 'totalPriceText'");
    view = finder.findRequiredView(source, R.id.iv_miaosha, "field 'iv_miaosha'");
    target.iv_miaosha = finder.castView(view, R.id.iv_miaosha, "field 'iv_miaosha'");
    // contentLayout and oneItemLayout come from the same row; the adapter makes exactly one of
    // them visible on each bind.
    view = finder.findRequiredView(source, R.id.underway_content_layout, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, R.id.underway_content_layout, "field 'contentLayout'");
    view = finder.findRequiredView(source, R.id.view_order_layout, "field 'oneItemLayout'");
    target.oneItemLayout = finder.castView(view, R.id.view_order_layout, "field 'oneItemLayout'");
    view = finder.findRequiredView(source, R.id.tv_order_name, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.tv_order_name, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.tv_order_specif, "field 'specText'");
    target.specText = finder.castView(view, R.id.tv_order_specif, "field 'specText'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'pricetText'");
    target.pricetText = finder.castView(view, R.id.tv_money, "field 'pricetText'");
    view = finder.findRequiredView(source, R.id.tv_order_number, "field 'numberText'");
    target.numberText = finder.castView(view, R.id.tv_order_number, "field 'numberText'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'bodyImg'");
    target.bodyImg = finder.castView(view, R.id.iv_image, "field 'bodyImg'");
    view = finder.findRequiredView(source, R.id.rl_more, "field 'rl_more'");
    target.rl_more = finder.castView(view, R.id.rl_more, "field 'rl_more'");
    view = finder.findRequiredView(source, R.id.tv_clear, "field 'tv_clear'");
    target.tv_clear = finder.castView(view, R.id.tv_clear, "field 'tv_clear'");
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tv_pay'");
    target.tv_pay = finder.castView(view, R.id.tv_pay, "field 'tv_pay'");
  }

  /**
   * Drops only the references; the views, their listeners and the row itself are left as they
   * were.
   */
  @Override public void unbind(T target) {
    target.oederCodeText = null;
    target.stateText = null;
    target.timeText = null;
    target.totalText = null;
    target.totalPriceText = null;
    target.iv_miaosha = null;
    target.contentLayout = null;
    target.oneItemLayout = null;
    target.nameText = null;
    target.specText = null;
    target.pricetText = null;
    target.numberText = null;
    target.bodyImg = null;
    target.rl_more = null;
    target.tv_clear = null;
    target.tv_pay = null;
  }
}
