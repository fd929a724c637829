/*
 * Binds the row views of a HotActivity.HotHolder. The bind method looks up each view by its
 * resource id inside the given source and stores it in the matching holder field. The unbind
 * method sets the same fields back to null. HotHolder's constructor triggers it through
 * ButterKnife.bind, so every field is filled before the adapter touches the holder.
 */
package com.evnetix.cailgou.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.cailgou.R;

/**
 * The type bound lets this binder serve HotHolder or any subclass, and the interface gives
 * ButterKnife a bind and unbind pair to call on it.
 */
public class HotActivity$HotHolder$$ViewBinder<T extends HotActivity.HotHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // One scratch variable is reused for every lookup; each found view is written into its
        // field before the next lookup replaces it.
        View view;
        // Every lookup is required, so a layout without one of these ids makes binding fail. The
        // quoted field name is the text used to describe that failure.
        view = (View) finder.findRequiredView(source, R.id.iv_sell_sort, "field 'iv_sell_sort'");
        target.iv_sell_sort = (ImageView)finder.castView(view, R.id.iv_sell_sort, "field 'iv_sell_sort'");
        // The rl_group view goes into itemView with no cast, since the field is a plain View. The
        // adapter uses it as the clickable area of the whole row.
        view = (View) finder.findRequiredView(source, R.id.rl_group, "field 'itemView'");
        target.itemView = view;
        view = (View) finder.findRequiredView(source, R.id.home_item_img, "field 'image'");
        target.image = (ImageView)finder.castView(view, R.id.home_item_img, "field 'image'");
        view = (View) finder.findRequiredView(source, R.id.home_item_full, "field 'fullImg'");
        target.fullImg = (ImageView)finder.castView(view, R.id.home_item_full, "field 'fullImg'");
        view = (View) finder.findRequiredView(source, R.id.home_item_not_num, "field 'notNumImg'");
        target.notNumImg = (ImageView)finder.castView(view, R.id.home_item_not_num, "field 'notNumImg'");
        view = (View) finder.findRequiredView(source, R.id.home_item_collect, "field 'collectImg'");
        target.collectImg = (ImageView)finder.castView(view, R.id.home_item_collect, "field 'collectImg'");
        view = (View) finder.findRequiredView(source, R.id.home_item_name, "field 'name'");
        target.name = (TextView)finder.castView(view, R.id.home_item_name, "field 'name'");
        view = (View) finder.findRequiredView(source, R.id.home_item_label, "field 'label'");
        target.label = (TextView)finder.castView(view, R.id.home_item_label, "field 'label'");
        view = (View) finder.findRequiredView(source, R.id.home_item_standard, "field 'standard'");
        target.standard = (TextView)finder.castView(view, R.id.home_item_standard, "field 'standard'");
        // The id says image, but the field is a TextView, so castView checks the view against
        // TextView.
        view = (View) finder.findRequiredView(source, R.id.adapter_ziying_img, "field 'selfImg'");
        target.selfImg = (TextView)finder.castView(view, R.id.adapter_ziying_img, "field 'selfImg'");
        view = (View) finder.findRequiredView(source, R.id.home_item_sold, "field 'sold'");
        target.sold = (TextView)finder.castView(view, R.id.home_item_sold, "field 'sold'");
        view = (View) finder.findRequiredView(source, R.id.home_item_price, "field 'price'");
        target.price = (TextView)finder.castView(view, R.id.home_item_price, "field 'price'");
        // This iv_cart belongs to the list row. HotActivity's click handler also listens on an
        // iv_cart id, but on the screen itself rather than in the row.
        view = (View) finder.findRequiredView(source, R.id.iv_cart, "field 'iv_cart'");
        target.iv_cart = (ImageView) finder.castView(view, R.id.iv_cart, "field 'iv_cart'");
        view = (View) finder.findRequiredView(source, R.id.home_item_shield, "field 'shield'");
        target.shield = (TextView)finder.castView(view, R.id.home_item_shield, "field 'shield'");
        view = (View) finder.findRequiredView(source, R.id.rl_activity_price, "field 'rl_activity_price'");
        target.rl_activity_price = (RelativeLayout) finder.castView(view, R.id.rl_activity_price, "field 'rl_activity_price'");
        view = (View) finder.findRequiredView(source, R.id.home_item_activity_price, "field 'home_item_activity_price'");
        target.home_item_activity_price = (TextView) finder.castView(view, R.id.home_item_activity_price, "field 'home_item_activity_price'");
        view = (View) finder.findRequiredView(source, R.id.tv_xiangou_number, "field 'tv_xiangou_number'");
        target.tv_xiangou_number = (TextView) finder.castView(view, R.id.tv_xiangou_number, "field 'tv_xiangou_number'");
    }

    /**
     * Nulling the fields drops the holder's references to the row's views. The holder should not
     * be used for drawing after this runs.
     */
    @Override
    public void unbind(T target) {
        target.iv_sell_sort = null;
        target.itemView = null;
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
