/*
 * Connects the search result screen's views to the activity's fields and later releases them. bind
 * looks up each view by id in the source, requires it to exist, casts it to the field's type and
 * assigns it. The no-results layout also gets a click listener that forwards to onClickMethod.
 * unbind nulls the same five fields so the activity no longer holds the views after teardown.
 */
package com.evnetix.cailgou.activity.search;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.view.CarTotal;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.evnetix.cailgou.view.ScreenView;
import com.nortalin.sdk.recycler.XRecyclerView;

public class SearchResultActivity$$ViewBinder<T extends com.evnetix.cailgou.activity.search.SearchResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head, "field 'head'");
    target.head = finder.<HeadView>castView(view, R.id.head, "field 'head'");
    view = finder.findRequiredView(source, R.id.search_result_screen, "field 'screenView'");
    target.screenView = finder.<ScreenView>castView(view, R.id.search_result_screen, "field 'screenView'");
    view = finder.findRequiredView(source, R.id.search_result_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.<XRecyclerView>castView(view, R.id.search_result_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.search_result_cart, "field 'carTotal'");
    target.carTotal = finder.<CarTotal>castView(view, R.id.search_result_cart, "field 'carTotal'");
    view = finder.findRequiredView(source, R.id.error_search_layout, "field 'notDataLayout' and method 'onClickMethod'");
    target.notDataLayout = finder.<LinearLayout>castView(view, R.id.error_search_layout, "field 'notDataLayout'");
    // Clicks pass through ButterKnife's debouncing wrapper before they reach onClickMethod, which
    // then applies its own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here; the listener attached in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.head = null;
    target.screenView = null;
    target.mRecyclerView = null;
    target.carTotal = null;
    target.notDataLayout = null;
  }
}
