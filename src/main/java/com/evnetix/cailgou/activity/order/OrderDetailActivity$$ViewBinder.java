/*
 * Connects OrderDetailActivity's view fields and its click handler to the inflated order-detail
 * layout. bind looks up each layout id in source through the Finder, casts the view to the field's
 * declared type and stores it on target. Five views (the one-item and two-item rows, the pay and
 * cancel buttons, and the call view) also get a debouncing listener that forwards to
 * target.onClick. unbind clears the same fields so the activity no longer holds the views. bind
 * has to run after the content view is set, because every lookup here is required.
 */
package com.evnetix.cailgou.activity.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.weight.headview.HeadView;

/**
 * The activity's bound fields have no access modifier, and this class is in the same package, so
 * it can assign them directly. T is bounded by OrderDetailActivity so those fields are visible
 * through target.
 */
public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One reusable local holds each found view between its lookup and its cast.
    View view;
    // findRequiredView fails with an error built from the description text when the id is not in
    // the layout. A layout missing any of these ids therefore stops binding at that point instead
    // of leaving a null field.
    view = finder.findRequiredView(source, R.id.order_detail_headview, "field 'headView'");
    // castView converts the view to the field's type, here HeadView, and reuses the description in
    // its error if the view is of another class.
    target.headView = finder.castView(view, R.id.order_detail_headview, "field 'headView'");
    view = finder.findRequiredView(source, R.id.order_detail_txt_name, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.order_detail_txt_name, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.order_detail_txt_tel, "field 'phoneText'");
    target.phoneText = finder.castView(view, R.id.order_detail_txt_tel, "field 'phoneText'");
    view = finder.findRequiredView(source, R.id.order_detail_txt_addr, "field 'addressText'");
    target.addressText = finder.castView(view, R.id.order_detail_txt_addr, "field 'addressText'");
    view = finder.findRequiredView(source, R.id.order_detail_send_person, "field 'sendPersonNameText'");
    target.sendPersonNameText = finder.castView(view, R.id.order_detail_send_person, "field 'sendPersonNameText'");
    view = finder.findRequiredView(source, R.id.order_detail_txt_orderid, "field 'codeText'");
    target.codeText = finder.castView(view, R.id.order_detail_txt_orderid, "field 'codeText'");
    view = finder.findRequiredView(source, R.id.order_detail_txt_ordertime, "field 'timeText'");
    target.timeText = finder.castView(view, R.id.order_detail_txt_ordertime, "field 'timeText'");
    view = finder.findRequiredView(source, R.id.order_detail_txt_orderstate, "field 'orderStatusText'");
    target.orderStatusText = finder.castView(view, R.id.order_detail_txt_orderstate, "field 'orderStatusText'");
    view = finder.findRequiredView(source, R.id.order_detail_txt_bak, "field 'remarkText'");
    target.remarkText = finder.castView(view, R.id.order_detail_txt_bak, "field 'remarkText'");
    view = finder.findRequiredView(source, R.id.order_detail_total_price, "field 'totalPriceText'");
    target.totalPriceText = finder.castView(view, R.id.order_detail_total_price, "field 'totalPriceText'");
    view = finder.findRequiredView(source, R.id.order_detail_payway, "field 'payWayText'");
    target.payWayText = finder.castView(view, R.id.order_detail_payway, "field 'payWayText'");
    view = finder.findRequiredView(source, R.id.order_detail_paystatus, "field 'payStatusText'");
    target.payStatusText = finder.castView(view, R.id.order_detail_paystatus, "field 'payStatusText'");
    view = finder.findRequiredView(source, R.id.order_detail_possibleDiscount, "field 'possibleDiscountText'");
    target.possibleDiscountText = finder.castView(view, R.id.order_detail_possibleDiscount, "field 'possibleDiscountText'");
    view = finder.findRequiredView(source, R.id.order_detail_pay_price, "field 'payPriceText'");
    target.payPriceText = finder.castView(view, R.id.order_detail_pay_price, "field 'payPriceText'");
    // The description names both the field and the method because this view receives both a field
    // assignment and a click listener.
    view = finder.findRequiredView(source, R.id.order_confirm_rl_oneitem, "field 'oneItemLayout' and method 'onClick'");
    target.oneItemLayout = finder.castView(view, R.id.order_confirm_rl_oneitem, "field 'oneItemLayout'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in bind forwards to the same onClick, which tells the views apart by id.
        // target is a final parameter so the anonymous class can capture it.
        target.onClick(p0);
      }
    });
    // Same pattern as the one-item row: field plus click listener.
    view = finder.findRequiredView(source, R.id.order_confirm_rl_twoitem, "field 'twoItemLayout' and method 'onClick'");
    target.twoItemLayout = finder.castView(view, R.id.order_confirm_rl_twoitem, "field 'twoItemLayout'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The views inside the two product rows are bound as plain fields with no listeners.
    view = finder.findRequiredView(source, R.id.order_confirm_img_itemicon, "field 'oneItemImg'");
    target.oneItemImg = finder.castView(view, R.id.order_confirm_img_itemicon, "field 'oneItemImg'");
    view = finder.findRequiredView(source, R.id.order_confirm_txt_name, "field 'oneItenNameText'");
    target.oneItenNameText = finder.castView(view, R.id.order_confirm_txt_name, "field 'oneItenNameText'");
    view = finder.findRequiredView(source, R.id.order_confirm_txt_spec, "field 'oneItemSpecText'");
    target.oneItemSpecText = finder.castView(view, R.id.order_confirm_txt_spec, "field 'oneItemSpecText'");
    view = finder.findRequiredView(source, R.id.order_confirm_txt_count, "field 'oneItemNumberText'");
    target.oneItemNumberText = finder.castView(view, R.id.order_confirm_txt_count, "field 'oneItemNumberText'");
    view = finder.findRequiredView(source, R.id.order_confirm_txt_price, "field 'oneItemPriceText'");
    target.oneItemPriceText = finder.castView(view, R.id.order_confirm_txt_price, "field 'oneItemPriceText'");
    view = finder.findRequiredView(source, R.id.order_confirm_img1, "field 'twoItemImg1'");
    target.twoItemImg1 = finder.castView(view, R.id.order_confirm_img1, "field 'twoItemImg1'");
    view = finder.findRequiredView(source, R.id.order_confirm_img2, "field 'twoItemImg2'");
    target.twoItemImg2 = finder.castView(view, R.id.order_confirm_img2, "field 'twoItemImg2'");
    view = finder.findRequiredView(source, R.id.order_confirm_txt_count_two, "field 'twoItemNumberText'");
    target.twoItemNumberText = finder.castView(view, R.id.order_confirm_txt_count_two, "field 'twoItemNumberText'");
    // The field keeps the layout id's name tv_discount_msg as it stands.
    view = finder.findRequiredView(source, R.id.tv_discount_msg, "field 'tv_discount_msg'");
    target.tv_discount_msg = finder.castView(view, R.id.tv_discount_msg, "field 'tv_discount_msg'");
    view = finder.findRequiredView(source, R.id.order_detail_txt_reason_layout, "field 'reasonLayout'");
    target.reasonLayout = finder.castView(view, R.id.order_detail_txt_reason_layout, "field 'reasonLayout'");
    view = finder.findRequiredView(source, R.id.order_detail_txt_reason, "field 'reasonText'");
    target.reasonText = finder.castView(view, R.id.order_detail_txt_reason, "field 'reasonText'");
    // The pay and cancel buttons are bound both as fields, so setData can change their visibility,
    // and as click sources.
    view = finder.findRequiredView(source, R.id.order_detail_btn_pay, "field 'payBtn' and method 'onClick'");
    target.payBtn = finder.castView(view, R.id.order_detail_btn_pay, "field 'payBtn'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_detail_btn_cancel, "field 'cancelBtn' and method 'onClick'");
    target.cancelBtn = finder.castView(view, R.id.order_detail_btn_cancel, "field 'cancelBtn'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The call view is bound only for its listener and has no field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.order_detail_call, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.headView = null;
    target.nameText = null;
    target.phoneText = null;
    target.addressText = null;
    target.sendPersonNameText = null;
    target.codeText = null;
    target.timeText = null;
    target.orderStatusText = null;
    target.remarkText = null;
    target.totalPriceText = null;
    target.payWayText = null;
    target.payStatusText = null;
    target.possibleDiscountText = null;
    target.payPriceText = null;
    target.oneItemLayout = null;
    target.twoItemLayout = null;
    target.oneItemImg = null;
    target.oneItenNameText = null;
    target.oneItemSpecText = null;
    target.oneItemNumberText = null;
    target.oneItemPriceText = null;
    target.twoItemImg1 = null;
    target.twoItemImg2 = null;
    target.twoItemNumberText = null;
    target.tv_discount_msg = null;
    target.reasonLayout = null;
    target.reasonText = null;
    target.payBtn = null;
    target.cancelBtn = null;
  }
}
