/*
 * Binds the add button, count text and reduce button of a CommodityBuyManage and routes clicks on
 * both buttons to target.onClickMethed. The routing goes through ButterKnife's
 * DebouncingOnClickListener, which ignores rapid repeat clicks. Unbind clears the three fields.
 */
package com.evnetix.cailgou.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.cailgou.R;

public class CommodityBuyManage$$ViewBinder<T extends CommodityBuyManage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.commodity_number_add, "field 'addBtn' and method 'onClickMethed'");
    target.addBtn = finder.castView(view, R.id.commodity_number_add, "field 'addBtn'");
    // The listener goes on the view just found, before the variable is reused for the count text.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickMethed(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.commodity_number, "field 'num'");
    target.num = finder.castView(view, R.id.commodity_number, "field 'num'");
    view = finder.findRequiredView(source, R.id.commodity_number_reduce, "field 'reduceBtn' and method 'onClickMethed'");
    target.reduceBtn = finder.castView(view, R.id.commodity_number_reduce, "field 'reduceBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickMethed(p0);
        }
      });
  }

  /**
   * Only the fields are nulled; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.addBtn = null;
    target.num = null;
    target.reduceBtn = null;
  }
}
