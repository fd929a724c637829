/*
 * Binds AboutUsActivity's header: bind finds the required about_us_headview in source and casts it
 * into target.headView, and unbind sets that field back to null.
 */
package com.evnetix.cailgou.activity.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.weight.headview.HeadView;

public class AboutUsActivity$$ViewBinder<T extends com.evnetix.cailgou.activity.personal.AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.about_us_headview, "field 'headView'");
    target.headView = finder.castView(view, R.id.about_us_headview, "field 'headView'");
  }

  @Override
  public void unbind(T target) {
    target.headView = null;
  }
}
