/*
 * Binds the activity's four annotated view fields to the views with matching ids in the inflated
 * layout, and sends clicks on the error layout to the activity's onClickMethod through a
 * debouncing listener. Each lookup is a required one, so bind must run after the content view is
 * set, and it fails if any id is absent. unbind nulls the same four fields.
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

public class CommonActivity$$ViewBinder<T extends com.evnetix.cailgou.activity.home.CommonActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_head, "field 'headView'");
    target.headView = finder.castView(view, R.id.common_head, "field 'headView'");
    view = finder.findRequiredView(source, R.id.common_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.common_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.common_cart, "field 'carTotal'");
    target.carTotal = finder.castView(view, R.id.common_cart, "field 'carTotal'");
    // The error layout view is used twice: it is stored in notDataLayout and it also gets the
    // click listener, so a tap on the empty or error area starts the retry path.
    view = finder.findRequiredView(source, R.id.error_common_layout, "field 'notDataLayout' and method 'onClickMethod'");
    target.notDataLayout = finder.castView(view, R.id.error_common_layout, "field 'notDataLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickMethod(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.headView = null;
    target.mRecyclerView = null;
    target.carTotal = null;
    target.notDataLayout = null;
  }
}
