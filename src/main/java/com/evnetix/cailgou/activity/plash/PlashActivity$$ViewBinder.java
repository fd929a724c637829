/*
 * Connects PlashActivity's plashImg field to the view with id splash_image. bind fails if that
 * view cannot be found or cast, and unbind sets the field back to null.
 */
package com.evnetix.cailgou.activity.plash;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.evnetix.cailgou.R;

public class PlashActivity$$ViewBinder<T extends PlashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.splash_image, "field 'plashImg'");
    target.plashImg = finder.castView(view, R.id.splash_image, "field 'plashImg'");
  }

  @Override public void unbind(T target) {
    target.plashImg = null;
  }
}
