/*
 * Binds the standard header's six widgets into a HeadView's fields. Taps on back, the right image
 * and the right text go to onHeadClick, and unbind nulls the same six fields. ButterKnife runs
 * bind from HeadView.initView with the inflated layout as source.
 */
package com.evnetix.cailgou.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.cailgou.R;

public class HeadView$$ViewBinder<T extends HeadView> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back icon both fills a field and gets a listener; findRequiredView fails with this
    // description if the id is missing.
    view = finder.findRequiredView(source, R.id.head_back, "field 'back' and method 'onHeadClick'");
    target.back = finder.castView(view, R.id.head_back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_bg, "field 'rl_bg'");
    target.rl_bg = finder.castView(view, R.id.rl_bg, "field 'rl_bg'");
    view = finder.findRequiredView(source, R.id.head_title, "field 'headTitle'");
    target.headTitle = finder.castView(view, R.id.head_title, "field 'headTitle'");
    // The right container gets no listener, so only taps on its image or text are reported.
    view = finder.findRequiredView(source, R.id.head_right_layout, "field 'rLayout'");
    target.rLayout = finder.castView(view, R.id.head_right_layout, "field 'rLayout'");
    view = finder.findRequiredView(source, R.id.head_right_img, "field 'rightImg' and method 'onHeadClick'");
    target.rightImg = finder.castView(view, R.id.head_right_img, "field 'rightImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.head_right_txt, "field 'rightTxt' and method 'onHeadClick'");
    target.rightTxt = finder.castView(view, R.id.head_right_txt, "field 'rightTxt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners added in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.rl_bg = null;
    target.headTitle = null;
    target.rLayout = null;
    target.rightImg = null;
    target.rightTxt = null;
  }
}
