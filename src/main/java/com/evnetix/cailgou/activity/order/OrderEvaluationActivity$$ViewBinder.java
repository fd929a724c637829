/*
 * Connects OrderEvaluationActivity's seven @Bind fields to their evaluation_* views and fails as
 * soon as any id is missing from the source. It also routes clicks on evaluation_commit to
 * target.onClick. unbind clears the seven fields.
 */
package com.evnetix.cailgou.activity.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.cailgou.R;

public class OrderEvaluationActivity$$ViewBinder<T extends com.evnetix.cailgou.activity.order.OrderEvaluationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.evaluation_headview, "field 'headView'");
    target.headView = finder.castView(view, R.id.evaluation_headview, "field 'headView'");
    view = finder.findRequiredView(source, R.id.evaluation_photo, "field 'photo'");
    target.photo = finder.castView(view, R.id.evaluation_photo, "field 'photo'");
    view = finder.findRequiredView(source, R.id.evaluation_username, "field 'name'");
    target.name = finder.castView(view, R.id.evaluation_username, "field 'name'");
    view = finder.findRequiredView(source, R.id.evaluation_userphone, "field 'phone'");
    target.phone = finder.castView(view, R.id.evaluation_userphone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.evaluation_ratingbar, "field 'xRatinBar'");
    target.xRatinBar = finder.castView(view, R.id.evaluation_ratingbar, "field 'xRatinBar'");
    view = finder.findRequiredView(source, R.id.evaluation_level, "field 'level'");
    target.level = finder.castView(view, R.id.evaluation_level, "field 'level'");
    view = finder.findRequiredView(source, R.id.evaluation_edittext, "field 'editText'");
    target.editText = finder.castView(view, R.id.evaluation_edittext, "field 'editText'");
    view = finder.findRequiredView(source, R.id.evaluation_commit, "method 'onClick'");
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap
    // on commit reaches onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the view fields are cleared; the click listener stays attached to the commit view.
   */
  @Override public void unbind(T target) {
    target.headView = null;
    target.photo = null;
    target.name = null;
    target.phone = null;
    target.xRatinBar = null;
    target.level = null;
    target.editText = null;
  }
}
