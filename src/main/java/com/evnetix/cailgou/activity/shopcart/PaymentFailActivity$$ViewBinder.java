/*
 * Binds the payment-failure screen's eight views to fields. Clicks on the continue-pay and leave
 * buttons go to the activity's onClickMethod through debouncing listeners. unbind nulls the eight
 * fields but does not remove the listeners from the views.
 */
package com.evnetix.cailgou.activity.shopcart;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.weight.headview.HeadView;

public class PaymentFailActivity$$ViewBinder<T extends com.evnetix.cailgou.activity.shopcart.PaymentFailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view = (View) finder.findRequiredView(source, R.id.pay_fail_head, "field 'headView'");
    target.headView = (HeadView) finder.castView(view, R.id.pay_fail_head, "field 'headView'");
    View view1 = (View) finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = (TextView) finder.castView(view1, R.id.tv_time, "field 'tv_time'");
    View view2 = (View) finder.findRequiredView(source, R.id.tv_oerder_id, "field 'tv_oerder_id'");
    target.tv_oerder_id = (TextView) finder.castView(view2, R.id.tv_oerder_id, "field 'tv_oerder_id'");
    View view3 = (View) finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
    target.tv_money = (TextView) finder.castView(view3, R.id.tv_money, "field 'tv_money'");
    View view4 = (View) finder.findRequiredView(source, R.id.tv_pay_method, "field 'tv_pay_method'");
    target.tv_pay_method = (TextView) finder.castView(view4, R.id.tv_pay_method, "field 'tv_pay_method'");
    // The description names both the field and the method, so a missing view reports both uses.
    View view5 = (View) finder.findRequiredView(source, R.id.pay_continue_pay, "field 'pay_continue_pay' and method 'onClickMethod'");
    target.pay_continue_pay = (TextView) finder.castView(view5, R.id.pay_continue_pay, "field 'pay_continue_pay'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread
    // re-enables it. Its enabled flag is shared by all such listeners, so a second button tapped
    // in the same moment is also dropped.
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    View view6 = (View) finder.findRequiredView(source, R.id.pay_fail_btn, "field 'pay_fail_btn' and method 'onClickMethod'");
    target.pay_fail_btn = (TextView) finder.castView(view6, R.id.pay_fail_btn, "field 'pay_fail_btn'");
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    // The order-id row gets no listener; the activity only changes its visibility.
    View view7 = (View) finder.findRequiredView(source, R.id.rl_order_id, "field 'rl_order_id'");
    target.rl_order_id = (RelativeLayout) finder.castView(view7, R.id.rl_order_id, "field 'rl_order_id'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views.
    target.headView = null;
    target.tv_time = null;
    target.tv_oerder_id = null;
    target.tv_money = null;
    target.tv_pay_method = null;
    target.pay_continue_pay = null;
    target.pay_fail_btn = null;
    target.rl_order_id = null;
  }
}
