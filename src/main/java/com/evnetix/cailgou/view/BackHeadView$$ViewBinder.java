/*
 * Wires a BackHeadView to the views inside a source view: bind looks up six required children by
 * id, casts each into the matching target field, and sends clicks on the back image, the right
 * image and the right text through a DebouncingOnClickListener to target.onHeadClick. unbind
 * clears the same six fields so the target stops holding the views.
 */
package com.evnetix.cailgou.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.cailgou.R;

public class BackHeadView$$ViewBinder<T extends BackHeadView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so the header layout
    // must contain every id bound here.
    view = finder.findRequiredView(source, R.id.head_back, "field 'back' and method 'onHeadClick'");
    target.back = finder.castView(view, R.id.head_back, "field 'back'");
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap does not run
    // onHeadClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onHeadClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_bg, "field 'rl_bg'");
    target.rl_bg = finder.castView(view, R.id.rl_bg, "field 'rl_bg'");
    view = finder.findRequiredView(source, R.id.head_title, "field 'headTitle'");
    target.headTitle = finder.castView(view, R.id.head_title, "field 'headTitle'");
    view = finder.findRequiredView(source, R.id.head_right_layout, "field 'rLayout'");
    target.rLayout = finder.castView(view, R.id.head_right_layout, "field 'rLayout'");
    view = finder.findRequiredView(source, R.id.head_right_img, "field 'rightImg' and method 'onHeadClick'");
    target.rightImg = finder.castView(view, R.id.head_right_img, "field 'rightImg'");
    // The right image and the right text share one handler; onHeadClick tells them apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onHeadClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.head_right_txt, "field 'rightTxt' and method 'onHeadClick'");
    target.rightTxt = finder.castView(view, R.id.head_right_txt, "field 'rightTxt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onHeadClick(p0);
      }
    });
  }

  /**
   * Nulls every field that bind assigned, dropping the references to the header's views.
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
