/*
 * Connects the views of the settings screen's layout to the fields and click handler of a
 * SetActivity. bind looks up each required view by id, casts it into the matching field and gives
 * every clickable row a listener that calls onClickMethod. unbind clears the fields again.
 */
package com.evnetix.cailgou.activity.personal;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.cailgou.R;

public class SetActivity$$ViewBinder<T extends SetActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a missing id fails with the quoted field or method description.
   * All six clickable ids share one handler, and it branches on the clicked view's id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_user_set_titlebar, "field 'headView'");
    target.headView = finder.castView(view, R.id.activity_user_set_titlebar, "field 'headView'");
    // This row is both stored in a field and made clickable. Wrapping the click in
    // DebouncingOnClickListener lets the binder filter rapid repeat taps before onClickMethod
    // runs.
    view = finder.findRequiredView(source, R.id.activity_user_set_cachelay, "field 'clearchach' and method 'onClickMethod'");
    target.clearchach = finder.castView(view, R.id.activity_user_set_cachelay, "field 'clearchach'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickMethod(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_user_set_aboutmelay, "field 'about' and method 'onClickMethod'");
    target.about = finder.castView(view, R.id.activity_user_set_aboutmelay, "field 'about'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickMethod(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_user_set_feedbacklay, "field 'feedback' and method 'onClickMethod'");
    target.feedback = finder.castView(view, R.id.activity_user_set_feedbacklay, "field 'feedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickMethod(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_user_set_agreementlay, "field 'agremment' and method 'onClickMethod'");
    target.agremment = finder.castView(view, R.id.activity_user_set_agreementlay, "field 'agremment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickMethod(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_user_set_version, "field 'version'");
    target.version = finder.castView(view, R.id.activity_user_set_version, "field 'version'");
    view = finder.findRequiredView(source, R.id.activity_user_set_cache, "field 'cache'");
    target.cache = finder.castView(view, R.id.activity_user_set_cache, "field 'cache'");
    // The update and exit views only get click listeners and are never stored on the target, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.activity_user_set_update, "method 'onClickMethod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickMethod(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_user_set_exite, "method 'onClickMethod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickMethod(p0);
      }
    });
  }

  /**
   * Only the seven field references are nulled. The listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.headView = null;
    target.clearchach = null;
    target.about = null;
    target.feedback = null;
    target.agremment = null;
    target.version = null;
    target.cache = null;
  }
}
