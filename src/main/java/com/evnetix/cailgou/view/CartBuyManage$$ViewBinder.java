/*
 * Connects a CartBuyManage to its add image, quantity EditText and reduce image by required id
 * lookup. Add and reduce clicks go through debouncing listeners to target.onClickMethed, which
 * branches on the view id, and unbind nulls the three fields again.
 */
package com.evnetix.cailgou.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.cailgou.R;

public class CartBuyManage$$ViewBinder<T extends CartBuyManage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cart_number_add, "field 'addBtn' and method 'onClickMethed'");
    target.addBtn = finder.castView(view, R.id.cart_number_add, "field 'addBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickMethed(p0);
      }
    });
    // The quantity field gets no click listener here; CartBuyManage handles its focus and text
    // changes itself.
    view = finder.findRequiredView(source, R.id.cart_buy_number, "field 'num'");
    target.num = finder.castView(view, R.id.cart_buy_number, "field 'num'");
    view = finder.findRequiredView(source, R.id.cart_number_reduce, "field 'reduceBtn' and method 'onClickMethed'");
    target.reduceBtn = finder.castView(view, R.id.cart_number_reduce, "field 'reduceBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickMethed(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.addBtn = null;
    target.num = null;
    target.reduceBtn = null;
  }
}
