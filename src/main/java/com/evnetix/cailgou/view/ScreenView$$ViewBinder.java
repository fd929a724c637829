/*
 * Wires the ten widgets of a ScreenView to its fields and clears them again. bind looks up each id
 * in the source through the ButterKnife finder and casts the view to the field's type, and unbind
 * sets the same ten fields back to null. bind has to run before ScreenView reads any of these
 * fields, since they stay null until then.
 */
package com.evnetix.cailgou.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.cailgou.R;

/**
 * The generic bound lets this binder serve ScreenView or a subclass, writing straight into its
 * package-visible fields.
 */
public class ScreenView$$ViewBinder<T extends ScreenView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes a required lookup followed by a cast. The quoted description names the field
   * in the error the finder reports when an id is absent or its view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.screen_synthesize_layout, "field 'synthesizeLayout'");
    target.synthesizeLayout = finder.castView(view, R.id.screen_synthesize_layout, "field 'synthesizeLayout'");
    view = finder.findRequiredView(source, R.id.screen_synthesize_txt, "field 'synthesizeTxt'");
    target.synthesizeTxt = finder.castView(view, R.id.screen_synthesize_txt, "field 'synthesizeTxt'");
    view = finder.findRequiredView(source, R.id.screen_sales_layout, "field 'salesLayout'");
    target.salesLayout = finder.castView(view, R.id.screen_sales_layout, "field 'salesLayout'");
    view = finder.findRequiredView(source, R.id.screen_sales_txt, "field 'salesTxt'");
    target.salesTxt = finder.castView(view, R.id.screen_sales_txt, "field 'salesTxt'");
    view = finder.findRequiredView(source, R.id.screen_sales_img_top, "field 'salesImgTop'");
    target.salesImgTop = finder.castView(view, R.id.screen_sales_img_top, "field 'salesImgTop'");
    view = finder.findRequiredView(source, R.id.screen_sales_img_down, "field 'salesImgDown'");
    target.salesImgDown = finder.castView(view, R.id.screen_sales_img_down, "field 'salesImgDown'");
    // The price layout id is stored in the field named inventoryLayout, matching the @Bind
    // annotation on that field.
    view = finder.findRequiredView(source, R.id.screen_price_layout, "field 'inventoryLayout'");
    target.inventoryLayout = finder.castView(view, R.id.screen_price_layout, "field 'inventoryLayout'");
    view = finder.findRequiredView(source, R.id.screen_price_txt, "field 'priceTxt'");
    target.priceTxt = finder.castView(view, R.id.screen_price_txt, "field 'priceTxt'");
    view = finder.findRequiredView(source, R.id.screen_price_img_top, "field 'priceImgTop'");
    target.priceImgTop = finder.castView(view, R.id.screen_price_img_top, "field 'priceImgTop'");
    view = finder.findRequiredView(source, R.id.screen_price_img_down, "field 'priceImgDown'");
    target.priceImgDown = finder.castView(view, R.id.screen_price_img_down, "field 'priceImgDown'");
  }

  /**
   * Clears every reference set in bind, so the target no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.synthesizeLayout = null;
    target.synthesizeTxt = null;
    target.salesLayout = null;
    target.salesTxt = null;
    target.salesImgTop = null;
    target.salesImgDown = null;
    target.inventoryLayout = null;
    target.priceTxt = null;
    target.priceImgTop = null;
    target.priceImgDown = null;
  }
}
