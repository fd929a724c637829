/*
 * Binds the fifteen view fields of HomeGridViewAdapter.HomeHolder to the views of an inflated grid
 * cell and clears them again. bind looks up each view by resource id through the ButterKnife
 * finder and casts it to the field's declared type. unbind sets every one of those fields back to
 * null. HomeHolder's constructor starts bind through ButterKnife.bind.
 */
package com.evnetix.cailgou.adapter.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.cailgou.R;

/**
 * The type bound T is the holder class, so the target's package-private fields are assigned
 * directly; this class must stay in the holder's package for that access to compile.
 */
public class HomeGridViewAdapter$HomeHolder$$ViewBinder<T extends com.evnetix.cailgou.adapter.home.HomeGridViewAdapter.HomeHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the cell's root view handed to ButterKnife.bind. A view missing from the layout or
   * of another type aborts the bind with an exception that names the field through the quoted
   * description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_item_img, "field 'image'");
    target.image = (ImageView) finder.castView(view, R.id.home_item_img, "field 'image'");
    view = finder.findRequiredView(source, R.id.home_item_full, "field 'fullImg'");
    target.fullImg = (ImageView) finder.castView(view, R.id.home_item_full, "field 'fullImg'");
    view = finder.findRequiredView(source, R.id.home_item_not_num, "field 'notNumImg'");
    target.notNumImg = (ImageView) finder.castView(view, R.id.home_item_not_num, "field 'notNumImg'");
    view = finder.findRequiredView(source, R.id.home_item_collect, "field 'collectImg'");
    target.collectImg = (ImageView) finder.castView(view, R.id.home_item_collect, "field 'collectImg'");
    view = finder.findRequiredView(source, R.id.home_item_name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.home_item_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.home_item_label, "field 'label'");
    target.label = (TextView) finder.castView(view, R.id.home_item_label, "field 'label'");
    view = finder.findRequiredView(source, R.id.home_item_standard, "field 'standard'");
    target.standard = (TextView) finder.castView(view, R.id.home_item_standard, "field 'standard'");
    // The adapter_ziying_img id is a TextView in the layout, so the cast is to TextView; changing
    // the widget type means changing the holder field and this cast together.
    view = finder.findRequiredView(source, R.id.adapter_ziying_img, "field 'selfImg'");
    target.selfImg = (TextView) finder.castView(view, R.id.adapter_ziying_img, "field 'selfImg'");
    view = finder.findRequiredView(source, R.id.home_item_sold, "field 'sold'");
    target.sold = (TextView) finder.castView(view, R.id.home_item_sold, "field 'sold'");
    view = finder.findRequiredView(source, R.id.home_item_price, "field 'price'");
    target.price = (TextView) finder.castView(view, R.id.home_item_price, "field 'price'");
    view = finder.findRequiredView(source, R.id.iv_cart, "field 'iv_cart'");
    target.iv_cart = (ImageView) finder.castView(view, R.id.iv_cart, "field 'iv_cart'");
    view = finder.findRequiredView(source, R.id.home_item_shield, "field 'shield'");
    target.shield = (TextView) finder.castView(view, R.id.home_item_shield, "field 'shield'");
    // This is the only container bound here; the adapter shows or hides it as a whole and writes
    // the price into the TextView bound next.
    view = finder.findRequiredView(source, R.id.rl_activity_price, "field 'rl_activity_price'");
    target.rl_activity_price = (RelativeLayout) finder.castView(view, R.id.rl_activity_price, "field 'rl_activity_price'");
    view = finder.findRequiredView(source, R.id.home_item_activity_price, "field 'home_item_activity_price'");
    target.home_item_activity_price = (TextView) finder.castView(view, R.id.home_item_activity_price, "field 'home_item_activity_price'");
    view = finder.findRequiredView(source, R.id.tv_xiangou_number, "field 'tv_xiangou_number'");
    target.tv_xiangou_number = (TextView) finder.castView(view, R.id.tv_xiangou_number, "field 'tv_xiangou_number'");
  }

  /**
   * Clears the fields in the same order as bind; they stay null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.image = null;
    target.fullImg = null;
    target.notNumImg = null;
    target.collectImg = null;
    target.name = null;
    target.label = null;
    target.standard = null;
    target.selfImg = null;
    target.sold = null;
    target.price = null;
    target.iv_cart = null;
    target.shield = null;
    target.rl_activity_price = null;
    target.home_item_activity_price = null;
    target.tv_xiangou_number = null;
  }
}
