/*
 * Binds the payment-success screen's views into fields of the target activity, wires its confirm
 * button, and clears those fields again on unbind. bind looks up each view id in source through
 * the finder, casts it to the field's declared type and assigns it. unbind sets the same ten
 * fields back to null so the activity no longer holds the views. The string passed with each
 * lookup names the field or method it is for, and the finder uses it when it reports a problem
 * with that view.
 */
package com.evnetix.cailgou.activity.shopcart;

import android.view.View;

import com.evnetix.cailgou.R;

public class PaymentSucceedActivity$$ViewBinder<T extends com.evnetix.cailgou.activity.shopcart.PaymentSucceedActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup asks for a required view, so a layout missing any of these ids makes binding
    // fail instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.pay_succeed_head, "field 'headView'");
    target.headView = finder.castView(view, R.id.pay_succeed_head, "field 'headView'");
    view = finder.findRequiredView(source, R.id.pay_succeed_number, "field 'numberTxt'");
    target.numberTxt = finder.castView(view, R.id.pay_succeed_number, "field 'numberTxt'");
    view = finder.findRequiredView(source, R.id.pay_succeed_price, "field 'priceTxt'");
    target.priceTxt = finder.castView(view, R.id.pay_succeed_price, "field 'priceTxt'");
    view = finder.findRequiredView(source, R.id.pay_succeed_integral_price, "field 'integralPriceTxt'");
    target.integralPriceTxt = finder.castView(view, R.id.pay_succeed_integral_price, "field 'integralPriceTxt'");
    view = finder.findRequiredView(source, R.id.pay_succeed_payway, "field 'payWayTxt'");
    target.payWayTxt = finder.castView(view, R.id.pay_succeed_payway, "field 'payWayTxt'");
    view = finder.findRequiredView(source, R.id.pay_succeed_getscore, "field 'scoreTxt'");
    target.scoreTxt = finder.castView(view, R.id.pay_succeed_getscore, "field 'scoreTxt'");
    view = finder.findRequiredView(source, R.id.pay_succeed_getcoupon, "field 'couponTxt'");
    target.couponTxt = finder.castView(view, R.id.pay_succeed_getcoupon, "field 'couponTxt'");
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'tv_msg'");
    target.tv_msg = finder.castView(view, R.id.tv_msg, "field 'tv_msg'");
    view = finder.findRequiredView(source, R.id.pay_succeed_txt, "field 'succeedTxt'");
    target.succeedTxt = finder.castView(view, R.id.pay_succeed_txt, "field 'succeedTxt'");
    view = finder.findRequiredView(source, R.id.ll_order_id, "field 'll_order_id'");
    target.ll_order_id = finder.castView(view, R.id.ll_order_id, "field 'll_order_id'");
    // The button has no field of its own: its view is looked up only to attach the click handler,
    // which is why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.pay_succeed_btn, "method 'onClickMethod'");
    // The debouncing listener filters rapid repeated clicks before it forwards one to
    // onClickMethod.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickMethod(p0);
        }
      });
  }

  /**
   * Clears only the view fields; the click listener stays set on the button view itself.
   */
  @Override public void unbind(T target) {
    target.headView = null;
    target.numberTxt = null;
    target.priceTxt = null;
    target.integralPriceTxt = null;
    target.payWayTxt = null;
    target.scoreTxt = null;
    target.couponTxt = null;
    target.tv_msg = null;
    target.succeedTxt = null;
    target.ll_order_id = null;
  }
}
