/*
 * Binds ShareActivity's three view fields from a view source and clears them again, with bind
 * called when the activity binds itself and unbind on teardown. Each lookup is required, so a
 * missing id fails during bind with the quoted field name in the message.
 */
package com.evnetix.cailgou.activity.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.weight.headview.HeadView;

public class ShareActivity$$ViewBinder<T extends com.evnetix.cailgou.activity.personal.ShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.share_headview, "field 'headView'");
    target.headView = (HeadView) finder.castView(view, R.id.share_headview, "field 'headView'");
    view = finder.findRequiredView(source, R.id.share_img, "field 'imageView'");
    target.imageView = (ImageView) finder.castView(view, R.id.share_img, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.error_network_layout, "field 'noDataLayout' and method 'onClick'");
    target.noDataLayout = (LinearLayout) finder.castView(view, R.id.error_network_layout, "field 'noDataLayout'");
    // The error layout also sends clicks to the target's onClick through a debouncing listener,
    // which drops rapid repeat taps.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.headView = null;
    target.imageView = null;
    target.noDataLayout = null;
  }
}
