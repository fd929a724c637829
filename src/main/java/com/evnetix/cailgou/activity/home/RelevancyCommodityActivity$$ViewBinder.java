/*
 * Looks up the four views of the banner product screen by resource id and writes them into the
 * activity's package-visible fields. unbind clears those fields again. The ids carry new_product
 * names but are looked up in whatever layout the activity inflates. The quoted field name only
 * labels the error ButterKnife raises when a required view is absent.
 */
package com.evnetix.cailgou.activity.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.view.CarTotal;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.nortalin.sdk.recycler.XRecyclerView;

public class RelevancyCommodityActivity$$ViewBinder<T extends com.evnetix.cailgou.activity.home.RelevancyCommodityActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView throws if the id is missing, so activity_relevancy_product must define
    // all four ids.
    view = finder.findRequiredView(source, R.id.new_product_head, "field 'headView'");
    target.headView = (HeadView) finder.castView(view, R.id.new_product_head, "field 'headView'");
    view = finder.findRequiredView(source, R.id.new_product_list, "field 'mRecyclerView'");
    target.mRecyclerView = (XRecyclerView) finder.castView(view, R.id.new_product_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.new_product_cart, "field 'carTotal'");
    target.carTotal = (CarTotal) finder.castView(view, R.id.new_product_cart, "field 'carTotal'");
    view = finder.findRequiredView(source, R.id.tv_error, "field 'tv_error'");
    target.tv_error = (TextView) finder.castView(view, R.id.tv_error, "field 'tv_error'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields releases the activity's references to the unbound views.
    target.headView = null;
    target.mRecyclerView = null;
    target.carTotal = null;
    target.tv_error = null;
  }
}
