/*
 * Connects the fields of OldOrderListAdapter.holder to the child views of one inflated order row.
 * bind finds each of the sixteen ids in source through the ButterKnife Finder and stores the view,
 * cast to the field's type, in the matching field. unbind sets those same sixteen fields back to
 * null. bind has to run before the holder's fields are read, and after unbind they stay null until
 * bind runs again.
 */
package com.evnetix.cailgou.a_new.activity.order.old.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.cailgou.R;

/**
 * The bound type may be holder or any subclass of it, so one binder serves both.
 */
public class OldOrderListAdapter$holder$$ViewBinder<T extends com.evnetix.cailgou.a_new.activity.order.old.adapter.OldOrderListAdapter.holder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row view that holder's constructor passes to ButterKnife.bind. findRequiredView
   * fails with the quoted field description when an id is absent, so the row layout must contain
   * all sixteen ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup and only holds each found view until it is cast and
    // stored.
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_code, "field 'oederCodeText'");
    // castView converts the view to the field's declared type; tv_order_code, for example, must be
    // a TextView in the layout for this assignment to work.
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
    // The multi-product thumbnail strip and the single-product block are both bound, since the
    // adapter switches between them on each bind.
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
    // tv_clear and tv_pay are the delete and pay buttons whose taps the adapter forwards to
    // OrderListButtomListener.
    view = finder.findRequiredView(source, R.id.tv_clear, "field 'tv_clear'");
    target.tv_clear = finder.castView(view, R.id.tv_clear, "field 'tv_clear'");
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tv_pay'");
    target.tv_pay = finder.castView(view, R.id.tv_pay, "field 'tv_pay'");
  }

  /**
   * Clears exactly the fields bind assigned, dropping the holder's references to the row's views.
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
