/*
 * Binds OldOrderListActivity's annotated fields and listeners to views found under source. The
 * header, radio group, pager and indicator view are looked up as required views and assigned. Page
 * selection on the pager is forwarded to onPageChangeMethod, and check changes on each of the four
 * radio buttons go to radioGroupCheckChanged. unbind clears the four view fields but leaves the
 * listeners on the views.
 */
package com.evnetix.cailgou.a_new.activity.order.old;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.evnetix.cailgou.R;

public class OldOrderListActivity$$ViewBinder<T extends OldOrderListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source. The string names the field or
    // method for that error message.
    view = finder.findRequiredView(source, R.id.order_refund_head, "field 'headView'");
    target.headView = finder.castView(view, R.id.order_refund_head, "field 'headView'");
    view = finder.findRequiredView(source, R.id.order_radio_group, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.order_radio_group, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.order_refund_pager, "field 'viewPager' and method 'onPageChangeMethod'");
    target.viewPager = finder.castView(view, R.id.order_refund_pager, "field 'viewPager'");
    ((ViewPager) view).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {
      }

      @Override
      public void onPageSelected(int arg0) {
        target.onPageChangeMethod(arg0);
      }

      @Override
      public void onPageScrollStateChanged(int arg0) {
      }
    });
    view = finder.findRequiredView(source, R.id.order_radio_line, "field 'switchView'");
    // Assigned without a cast because the target field is a plain View.
    target.switchView = view;
    view = finder.findRequiredView(source, R.id.order_radio_underway, "method 'radioGroupCheckChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          // castParam turns the CompoundButton into the RadioButton the target method takes; the
          // checked flag passes through unchanged.
          target.radioGroupCheckChanged(
            finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "radioGroupCheckChanged", 0), p1
          );
        }
      });
    view = finder.findRequiredView(source, R.id.order_radio_complete, "method 'radioGroupCheckChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.radioGroupCheckChanged(
            finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "radioGroupCheckChanged", 0), p1
          );
        }
      });
    view = finder.findRequiredView(source, R.id.order_radio_cancel, "method 'radioGroupCheckChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.radioGroupCheckChanged(
            finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "radioGroupCheckChanged", 0), p1
          );
        }
      });
    view = finder.findRequiredView(source, R.id.order_radio_refund, "method 'radioGroupCheckChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.radioGroupCheckChanged(
            finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "radioGroupCheckChanged", 0), p1
          );
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the page and check listeners set in bind stay
    // attached.
    target.headView = null;
    target.radioGroup = null;
    target.viewPager = null;
    target.switchView = null;
  }
}
