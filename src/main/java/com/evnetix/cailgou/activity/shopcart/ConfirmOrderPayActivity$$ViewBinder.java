/*
 * Binds the five view fields of ConfirmOrderPayActivity to views looked up by id in the given
 * source, and sets them back to null on unbind.
 */
package com.evnetix.cailgou.activity.shopcart;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.view.HeadView;

public class ConfirmOrderPayActivity$$ViewBinder<T extends com.evnetix.cailgou.activity.shopcart.ConfirmOrderPayActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {		View view=null;
		// findRequiredView throws, naming the quoted field, when the id is missing from the
		// layout. castView then casts the view to the field's declared type.
		view = (View) finder.findRequiredView(source, R.id.payment_head, "field 'headView'");
		target.headView = (HeadView) finder.castView(view, R.id.payment_head, "field 'headView'");
		view = (View) finder.findRequiredView(source, R.id.tv_order_price, "field 'tv_order_price'");
		target.tv_order_price = (TextView) finder.castView(view, R.id.tv_order_price, "field 'tv_order_price'");
		view = (View) finder.findRequiredView(source, R.id.lv, "field 'lv'");
		target.lv = (ListView) finder.castView(view, R.id.lv, "field 'lv'");
		view = (View) finder.findRequiredView(source, R.id.tv_next_pay, "field 'tv_next_pay'");
		target.tv_next_pay = (TextView) finder.castView(view, R.id.tv_next_pay, "field 'tv_next_pay'");
		view = (View) finder.findRequiredView(source, R.id.tv_msg, "field 'tv_msg'");
		target.tv_msg = (TextView) finder.castView(view, R.id.tv_msg, "field 'tv_msg'");
	}

	@Override
	public void unbind(T target) {		target.headView=null;
		target.tv_order_price=null;
		target.lv=null;
		target.tv_next_pay=null;
		target.tv_msg=null;
	}

}
