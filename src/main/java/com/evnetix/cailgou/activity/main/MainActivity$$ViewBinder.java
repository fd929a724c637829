/*
 * Connects MainActivity's views through ButterKnife. bind stores the cart badge text and the tab
 * RadioGroup in the target's fields. It then gives each of the four tab buttons a check listener
 * that forwards to onRadioGroupCheckChangedListener. castParam turns the CompoundButton passed by
 * Android into the RadioButton the target method expects. unbind clears only the two fields, and
 * the listeners stay on the buttons.
 */
package com.evnetix.cailgou.activity.main;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.evnetix.cailgou.R;

public class MainActivity$$ViewBinder<T extends com.evnetix.cailgou.activity.main.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when an id is absent from the layout,
    // so the layout must contain every id used here.
    view = finder.findRequiredView(source, R.id.main_cart_num, "field 'numberTxt'");
    target.numberTxt = finder.castView(view, R.id.main_cart_num, "field 'numberTxt'");
    view = finder.findRequiredView(source, R.id.activity_main_tab, "field 'group'");
    target.group = finder.castView(view, R.id.activity_main_tab, "field 'group'");
    view = finder.findRequiredView(source, R.id.main_home, "method 'onRadioGroupCheckChangedListener'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          // Called for both the button losing the check and the button gaining it, each with its
          // own boolean; the target acts only on the true call.
          target.onRadioGroupCheckChangedListener(
            finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "onRadioGroupCheckChangedListener", 0),
            p1
           );
        }
      });
    view = finder.findRequiredView(source, R.id.main_category, "method 'onRadioGroupCheckChangedListener'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onRadioGroupCheckChangedListener(
            finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "onRadioGroupCheckChangedListener", 0),
            p1
           );
        }
      });
    view = finder.findRequiredView(source, R.id.main_cart, "method 'onRadioGroupCheckChangedListener'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onRadioGroupCheckChangedListener(
            finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "onRadioGroupCheckChangedListener", 0),
            p1
           );
        }
      });
    view = finder.findRequiredView(source, R.id.main_personal, "method 'onRadioGroupCheckChangedListener'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onRadioGroupCheckChangedListener(
            finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "onRadioGroupCheckChangedListener", 0),
            p1
           );
        }
      });
  }

  @Override
  public void unbind(T target) {
    // T is bound to MainActivity, so the package-visible numberTxt and the public group can be
    // assigned and cleared from this class in the same package.
    target.numberTxt = null;
    target.group = null;
  }
}
