/*
 * Looks up each widget of the search header in the view tree passed as source, stores it in the
 * matching package-private field of a HeadSearchView, and routes taps on four of those views to
 * the target's onClickMethod. ButterKnife calls bind from HeadSearchView.initView, with the
 * inflated layout as source. unbind nulls the same eight fields that bind sets. The click
 * listeners stay attached to the views.
 */
package com.evnetix.cailgou.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.cailgou.R;

public class HeadSearchView$$ViewBinder<T extends HeadSearchView> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the description string if the id is absent from
    // the layout. This field is typed as a plain View, so it is assigned without castView.
    view = finder.findRequiredView(source, R.id.head_search_alpha_view, "field 'relativeLayout'");
    target.relativeLayout = view;
    view = finder.findRequiredView(source, R.id.head_search_back, "field 'back' and method 'onClickMethod'");
    target.back = finder.castView(view, R.id.head_search_back, "field 'back'");
    // The debouncing listener drops a tap that arrives while an earlier tap is still pending on
    // the main thread, so a fast double tap reaches onClickMethod once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_search_edittext, "field 'searchEdit' and method 'onClickMethod'");
    target.searchEdit = finder.castView(view, R.id.item_search_edittext, "field 'searchEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    // The clear button both fills clanBtn and gets a listener, so onClickMethod can empty the box
    // when it is tapped.
    view = finder.findRequiredView(source, R.id.item_search_clean, "field 'clanBtn' and method 'onClickMethod'");
    target.clanBtn = finder.castView(view, R.id.item_search_clean, "field 'clanBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.head_search_img_layout, "field 'rightImgLayout'");
    target.rightImgLayout = finder.castView(view, R.id.head_search_img_layout, "field 'rightImgLayout'");
    view = finder.findRequiredView(source, R.id.head_search_right_txt, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.head_search_right_txt, "field 'rightText'");
    view = finder.findRequiredView(source, R.id.head_search_right_img, "field 'rightImg'");
    target.rightImg = finder.castView(view, R.id.head_search_right_img, "field 'rightImg'");
    view = finder.findRequiredView(source, R.id.head_search_right_num, "field 'rightNum'");
    target.rightNum = finder.castView(view, R.id.head_search_right_num, "field 'rightNum'");
    // Only a click listener is attached here, and no field keeps this view. A tap anywhere on the
    // right-hand layout reports RIGHT, and unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.head_search_right_layout, "method 'onClickMethod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
  }

  /**
   * This clears only the fields. Listeners set in bind remain on the views and still hold the
   * target.
   */
  @Override public void unbind(T target) {
    target.relativeLayout = null;
    target.back = null;
    target.searchEdit = null;
    target.clanBtn = null;
    target.rightImgLayout = null;
    target.rightText = null;
    target.rightImg = null;
    target.rightNum = null;
  }
}
