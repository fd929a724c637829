/*
 * Binds AddAddressActivity's header, three text inputs, region text and switch by id into the
 * target's fields, each as a required view. The region text also gets a click listener that
 * forwards to target.onClick, which opens the city dialog. unbind nulls all six fields but leaves
 * the click listener on the view.
 */
package com.evnetix.cailgou.activity.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.nortalin.sdk.view.SwitchButton;

public class AddAddressActivity$$ViewBinder<T extends com.evnetix.cailgou.activity.personal.AddAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.address_add_headview, "field 'headView'");
    target.headView = finder.castView(view, R.id.address_add_headview, "field 'headView'");
    view = finder.findRequiredView(source, R.id.address_add_name, "field 'nameEdt'");
    target.nameEdt = finder.castView(view, R.id.address_add_name, "field 'nameEdt'");
    view = finder.findRequiredView(source, R.id.address_add_phone, "field 'phoneEdt'");
    target.phoneEdt = finder.castView(view, R.id.address_add_phone, "field 'phoneEdt'");
    view = finder.findRequiredView(source, R.id.address_add_detail, "field 'detailEdt'");
    target.detailEdt = finder.castView(view, R.id.address_add_detail, "field 'detailEdt'");
    view = finder.findRequiredView(source, R.id.address_add_province, "field 'addressText' and method 'onClick'");
    target.addressText = finder.castView(view, R.id.address_add_province, "field 'addressText'");
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.address_add_togglebutton, "field 'switchButton'");
    target.switchButton = finder.castView(view, R.id.address_add_togglebutton, "field 'switchButton'");
  }

  @Override
  public void unbind(T target) {
    target.headView = null;
    target.nameEdt = null;
    target.phoneEdt = null;
    target.detailEdt = null;
    target.addressText = null;
    target.switchButton = null;
  }
}
