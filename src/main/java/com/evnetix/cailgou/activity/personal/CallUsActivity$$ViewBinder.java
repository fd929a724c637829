/*
 * Binds the contact screen's views to its activity. Four text views, the header and the
 * network-error layout are stored as fields. The error layout and three call icons get debouncing
 * click listeners that all route into the target's single onClickMethod, which tells them apart by
 * view id. unbind clears the six fields and leaves the click listeners in place.
 */
package com.evnetix.cailgou.activity.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.weight.headview.HeadView;

public class CallUsActivity$$ViewBinder<T extends com.evnetix.cailgou.activity.personal.CallUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.callus_sendName, "field 'sendName'");
    target.sendName = finder.castView(view, R.id.callus_sendName, "field 'sendName'");
    view = finder.findRequiredView(source, R.id.callus_sendPhone, "field 'sendPhone'");
    target.sendPhone = finder.castView(view, R.id.callus_sendPhone, "field 'sendPhone'");
    view = finder.findRequiredView(source, R.id.callus_service, "field 'servicePhone'");
    target.servicePhone = finder.castView(view, R.id.callus_service, "field 'servicePhone'");
    view = finder.findRequiredView(source, R.id.callus_complain, "field 'complainPhone'");
    target.complainPhone = finder.castView(view, R.id.callus_complain, "field 'complainPhone'");
    view = finder.findRequiredView(source, R.id.callus_head, "field 'headView'");
    target.headView = finder.castView(view, R.id.callus_head, "field 'headView'");
    // The error layout is both a field and a click target, so the same found view is first cast
    // into the field and then given a listener.
    view = finder.findRequiredView(source, R.id.error_network_layout, "field 'notDataLayout' and method 'onClickMethod'");
    target.notDataLayout = finder.castView(view, R.id.error_network_layout, "field 'notDataLayout'");
    // DebouncingOnClickListener drops clicks that arrive right after another one, so rapid taps do
    // not fire onClickMethod repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    // The three call icons are bound only for clicks; the activity keeps no field for them.
    view = finder.findRequiredView(source, R.id.callus_call_send_img, "method 'onClickMethod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.callus_call_service_img, "method 'onClickMethod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.callus_call_complain_img, "method 'onClickMethod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.sendName = null;
    target.sendPhone = null;
    target.servicePhone = null;
    target.complainPhone = null;
    target.headView = null;
    target.notDataLayout = null;
  }
}
