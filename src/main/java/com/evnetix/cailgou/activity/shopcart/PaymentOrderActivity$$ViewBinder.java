/*
 * Looks up the payment screen's views through a ButterKnife finder, stores seven of them in the
 * activity's fields and routes clicks on four payment rows to the activity's onClickMethed. bind
 * has to run before the activity reads those fields, and unbind later clears the same seven
 * fields.
 */
package com.evnetix.cailgou.activity.shopcart;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.weight.headview.HeadView;

public class PaymentOrderActivity$$ViewBinder<T extends PaymentOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the bound layout, and the quoted text
    // names the field in that error. Every id listed here must therefore exist in the layout.
    view = finder.findRequiredView(source, R.id.payment_head, "field 'headView'");
    target.headView = finder.castView(view, R.id.payment_head, "field 'headView'");
    view = finder.findRequiredView(source, R.id.tv_order_price, "field 'tv_order_price'");
    target.tv_order_price = finder.castView(view, R.id.tv_order_price, "field 'tv_order_price'");
    view = finder.findRequiredView(source, R.id.rl_integral, "field 'rl_integral'");
    target.rl_integral = finder.castView(view, R.id.rl_integral, "field 'rl_integral'");
    view = finder.findRequiredView(source, R.id.cb_integral, "field 'cb_integral'");
    target.cb_integral = finder.castView(view, R.id.cb_integral, "field 'cb_integral'");
    view = finder.findRequiredView(source, R.id.tv_integral_money, "field 'tv_integral_money'");
    target.tv_integral_money = finder.castView(view, R.id.tv_integral_money, "field 'tv_integral_money'");
    // rl_pos and rl_xj get both a field and a click listener, so one looked-up view is reused for
    // the cast and the listener.
    view = finder.findRequiredView(source, R.id.rl_pos, "field 'rl_pos' and method 'onClickMethed'");
    target.rl_pos = finder.castView(view, R.id.rl_pos, "field 'rl_pos'");
    // DebouncingOnClickListener ignores further clicks briefly after one is handled, so a fast
    // double tap reaches onClickMethed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMethed(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_xj, "field 'rl_xj' and method 'onClickMethed'");
    target.rl_xj = finder.castView(view, R.id.rl_xj, "field 'rl_xj'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMethed(p0);
      }
    });
    // rl_zfb and rl_vx get only a listener, with no field in the activity, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.rl_zfb, "method 'onClickMethed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMethed(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_vx, "method 'onClickMethed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMethed(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are dropped; the listeners set in bind stay on the views.
    target.headView = null;
    target.tv_order_price = null;
    target.rl_integral = null;
    target.cb_integral = null;
    target.tv_integral_money = null;
    target.rl_pos = null;
    target.rl_xj = null;
  }
}
