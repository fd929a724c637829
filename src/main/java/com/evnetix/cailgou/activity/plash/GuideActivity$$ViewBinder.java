/*
 * Connects GuideActivity's pager field to the view with id guide_pager. bind fails if that view
 * cannot be found or cast, and unbind drops the reference by setting the field to null.
 */
package com.evnetix.cailgou.activity.plash;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.evnetix.cailgou.R;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.guide_pager, "field 'pager'");
  }

  @Override public void unbind(T target) {
    target.pager = null;
  }
}
