/*
 * Connects CollectActivity's four annotated fields to views in its layout by resource id, and
 * routes clicks on the empty-state layout to onClickMethod. bind fills the fields and unbind sets
 * them back to null. Each lookup uses findRequiredView, so a missing id fails at bind time, and
 * castView converts each view to its field's type.
 */
package com.evnetix.cailgou.activity.home;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.view.CarTotal;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.nortalin.sdk.recycler.XRecyclerView;

public class CollectActivity$$ViewBinder<T extends CollectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when the view is missing or has the
    // wrong type.
    view = finder.findRequiredView(source, R.id.collect_head, "field 'headView'");
    target.headView = finder.castView(view, R.id.collect_head, "field 'headView'");
    view = finder.findRequiredView(source, R.id.collect_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.collect_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.collect_cart, "field 'carTotal'");
    target.carTotal = finder.castView(view, R.id.collect_cart, "field 'carTotal'");
    // One lookup feeds both the notDataLayout field and the click listener, so its description
    // names both.
    view = finder.findRequiredView(source, R.id.error_collect_layout, "field 'notDataLayout' and method 'onClickMethod'");
    target.notDataLayout = finder.castView(view, R.id.error_collect_layout, "field 'notDataLayout'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the references stops the activity from holding the views after unbinding.
    target.headView = null;
    target.mRecyclerView = null;
    target.carTotal = null;
    target.notDataLayout = null;
  }
}
