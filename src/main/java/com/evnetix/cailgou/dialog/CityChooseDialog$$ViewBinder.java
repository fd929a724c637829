/*
 * Connects a CityChooseDialog to the views of its inflated layout. bind looks up the three number
 * pickers and the confirm label by id and stores them in the dialog's fields. It then sends clicks
 * on the confirm and cancel views to onClickMethod, and unbind clears the stored fields again.
 * bind has to run on the inflated view before the dialog touches any of these fields.
 */
package com.evnetix.cailgou.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.cailgou.R;
import com.nortalin.sdk.ui.numberpicker.NumberPicker;

public class CityChooseDialog$$ViewBinder<T extends com.evnetix.cailgou.dialog.CityChooseDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted description is
    // what its error message names.
    view = finder.findRequiredView(source, R.id.dialog_city_choose_provice, "field 'proviceNumberPicker'");
    target.proviceNumberPicker = finder.castView(view, R.id.dialog_city_choose_provice, "field 'proviceNumberPicker'");
    view = finder.findRequiredView(source, R.id.dialog_city_choose_city, "field 'cityNumberPicker'");
    target.cityNumberPicker = finder.castView(view, R.id.dialog_city_choose_city, "field 'cityNumberPicker'");
    view = finder.findRequiredView(source, R.id.dialog_city_choose_squre, "field 'squreNumberPicker'");
    target.squreNumberPicker = finder.castView(view, R.id.dialog_city_choose_squre, "field 'squreNumberPicker'");
    view = finder.findRequiredView(source, R.id.dialog_city_choose_ensure, "field 'ensure' and method 'onClickMethod'");
    target.ensure = finder.castView(view, R.id.dialog_city_choose_ensure, "field 'ensure'");
    // The confirm view found above serves both as the field and as the click target. The cancel
    // view below only gets a listener, so the dialog keeps no field for it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_city_choose_cancle, "method 'onClickMethod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.proviceNumberPicker = null;
    target.cityNumberPicker = null;
    target.squreNumberPicker = null;
    target.ensure = null;
  }
}
