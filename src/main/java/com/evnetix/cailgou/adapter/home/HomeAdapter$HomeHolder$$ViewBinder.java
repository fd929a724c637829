/*
 * Connects each view field of HomeAdapter.HomeHolder to its view in an inflated item layout, and
 * later releases those references. ButterKnife.bind(this, itemView) in the HomeHolder constructor
 * reaches bind, which runs one find-then-cast pair per field. unbind sets the same seventeen
 * fields back to null. The ids and field names here must match the @Bind annotations in
 * HomeHolder, and a field added there needs a matching entry in both methods.
 */
package com.evnetix.cailgou.adapter.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.cailgou.R;

/**
 * The type bound lets bind and unbind write HomeHolder's package-private fields directly, which
 * works because both classes share a package.
 */
public class HomeAdapter$HomeHolder$$ViewBinder<T extends com.evnetix.cailgou.adapter.home.HomeAdapter.HomeHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each result is assigned before the next find
    // replaces it.
    View view;
    // A missing id makes findRequiredView throw, and the quoted field name goes into that error
    // message so the layout mismatch can be traced.
    view = finder.findRequiredView(source, R.id.home_item_img, "field 'image'");
    // castView converts the found View to the field's declared type, here ImageView.
    target.image = finder.castView(view, R.id.home_item_img, "field 'image'");
    view = finder.findRequiredView(source, R.id.home_item_full, "field 'fullImg'");
    target.fullImg = finder.castView(view, R.id.home_item_full, "field 'fullImg'");
    view = finder.findRequiredView(source, R.id.home_item_not_num, "field 'notNumImg'");
    target.notNumImg = finder.castView(view, R.id.home_item_not_num, "field 'notNumImg'");
    view = finder.findRequiredView(source, R.id.home_item_collect, "field 'collectImg'");
    target.collectImg = finder.castView(view, R.id.home_item_collect, "field 'collectImg'");
    view = finder.findRequiredView(source, R.id.home_item_name, "field 'name'");
    target.name = finder.castView(view, R.id.home_item_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.home_item_label, "field 'label'");
    target.label = finder.castView(view, R.id.home_item_label, "field 'label'");
    view = finder.findRequiredView(source, R.id.home_item_standard, "field 'standard'");
    target.standard = finder.castView(view, R.id.home_item_standard, "field 'standard'");
    view = finder.findRequiredView(source, R.id.tv_jifen, "field 'tv_jifen'");
    target.tv_jifen = finder.castView(view, R.id.tv_jifen, "field 'tv_jifen'");
    view = finder.findRequiredView(source, R.id.tv_youhuijuan, "field 'tv_youhuijuan'");
    target.tv_youhuijuan = finder.castView(view, R.id.tv_youhuijuan, "field 'tv_youhuijuan'");
    view = finder.findRequiredView(source, R.id.tv_manjian, "field 'tv_manjian'");
    target.tv_manjian = finder.castView(view, R.id.tv_manjian, "field 'tv_manjian'");
    view = finder.findRequiredView(source, R.id.home_item_sold, "field 'sold'");
    target.sold = finder.castView(view, R.id.home_item_sold, "field 'sold'");
    view = finder.findRequiredView(source, R.id.home_item_price, "field 'price'");
    target.price = finder.castView(view, R.id.home_item_price, "field 'price'");
    view = finder.findRequiredView(source, R.id.iv_cart, "field 'iv_cart'");
    target.iv_cart = finder.castView(view, R.id.iv_cart, "field 'iv_cart'");
    view = finder.findRequiredView(source, R.id.home_item_shield, "field 'shield'");
    target.shield = finder.castView(view, R.id.home_item_shield, "field 'shield'");
    // This field is a RelativeLayout rather than a text or image view, so the layout's view with
    // this id must be one.
    view = finder.findRequiredView(source, R.id.rl_activity_price, "field 'rl_activity_price'");
    target.rl_activity_price = finder.castView(view, R.id.rl_activity_price, "field 'rl_activity_price'");
    view = finder.findRequiredView(source, R.id.home_item_activity_price, "field 'home_item_activity_price'");
    target.home_item_activity_price = finder.castView(view, R.id.home_item_activity_price, "field 'home_item_activity_price'");
    view = finder.findRequiredView(source, R.id.tv_xiangou_number, "field 'tv_xiangou_number'");
    target.tv_xiangou_number = finder.castView(view, R.id.tv_xiangou_number, "field 'tv_xiangou_number'");
  }

  /**
   * Nulling the fields drops the holder's references to the bound views.
   */
  @Override public void unbind(T target) {
    target.image = null;
    target.fullImg = null;
    target.notNumImg = null;
    target.collectImg = null;
    target.name = null;
    target.label = null;
    target.standard = null;
    target.tv_jifen = null;
    target.tv_youhuijuan = null;
    target.tv_manjian = null;
    target.sold = null;
    target.price = null;
    target.iv_cart = null;
    target.shield = null;
    target.rl_activity_price = null;
    target.home_item_activity_price = null;
    target.tv_xiangou_number = null;
  }
}
