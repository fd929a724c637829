/*
 * Looks up the six required views of a ConfirmAddress by id in the source: the outer frame, the
 * filled-address panel with its name, phone and address texts, and the no-address panel. Each is
 * cast and assigned to the target's field. Unbind nulls the six fields again; no listeners are
 * involved.
 */
package com.evnetix.cailgou.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.cailgou.R;

public class ConfirmAddress$$ViewBinder<T extends ConfirmAddress> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string in each lookup names the field in the failure raised when the id is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.address_layout, "field 'parentLayout'");
    target.parentLayout = finder.castView(view, R.id.address_layout, "field 'parentLayout'");
    view = finder.findRequiredView(source, R.id.confirm_address, "field 'showLayout'");
    target.showLayout = finder.castView(view, R.id.confirm_address, "field 'showLayout'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.user_phone, "field 'userPhone'");
    target.userPhone = finder.castView(view, R.id.user_phone, "field 'userPhone'");
    view = finder.findRequiredView(source, R.id.user_address, "field 'userAddress'");
    target.userAddress = finder.castView(view, R.id.user_address, "field 'userAddress'");
    view = finder.findRequiredView(source, R.id.confirm_not_address, "field 'addLayout'");
    target.addLayout = finder.castView(view, R.id.confirm_not_address, "field 'addLayout'");
  }

  @Override public void unbind(T target) {
    target.parentLayout = null;
    target.showLayout = null;
    target.userName = null;
    target.userPhone = null;
    target.userAddress = null;
    target.addLayout = null;
  }
}
