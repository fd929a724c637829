/*
 * Binds the five view fields of GoToPaymenyOrderActivity to their layout ids and clears them
 * again. bind looks up each required view in source and casts it to the field's type, passing the
 * field name as the description used in error messages. unbind sets the same fields to null so the
 * target stops holding the views.
 */
package com.evnetix.cailgou.activity.shopcart;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.weight.headview.HeadView;

public class GoToPaymenyOrderActivity$$ViewBinder<T extends GoToPaymenyOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error instead of returning null when the id is absent, so
    // every field is non-null once bind returns.
    view = finder.findRequiredView(source, R.id.payment_head, "field 'head'");
    target.head = (HeadView) finder.castView(view, R.id.payment_head, "field 'head'");
    view = finder.findRequiredView(source, R.id.tv_order_id, "field 'tv_order_id'");
    target.tv_order_id = (TextView) finder.castView(view, R.id.tv_order_id, "field 'tv_order_id'");
    view = finder.findRequiredView(source, R.id.tv_order_money, "field 'tv_order_money'");
    target.tv_order_money = (TextView) finder.castView(view, R.id.tv_order_money, "field 'tv_order_money'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (ListView) finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tv_next_pay, "field 'tv_next_pay'");
    target.tv_next_pay = (TextView) finder.castView(view, R.id.tv_next_pay, "field 'tv_next_pay'");
  }

  @Override
  public void unbind(T target) {
    target.head = null;
    target.tv_order_id = null;
    target.tv_order_money = null;
    target.lv = null;
    target.tv_next_pay = null;
  }
}
