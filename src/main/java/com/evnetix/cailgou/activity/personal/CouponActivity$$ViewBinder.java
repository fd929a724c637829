/*
 * Binds the coupon screen's header, radio group, pager and indicator line to its activity and
 * hooks up two kinds of callback. Page selection on the pager goes to onPageChangeMethod. Check
 * changes on the two radio buttons go to radioGroupCheckChanged, with the button cast to
 * RadioButton. The indicator line is stored as a plain View, so it needs no cast.
 */
package com.evnetix.cailgou.activity.personal;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.weight.headview.HeadView;

public class CouponActivity$$ViewBinder<T extends com.evnetix.cailgou.activity.personal.CouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.coupon_head, "field 'headView'");
    target.headView = finder.castView(view, R.id.coupon_head, "field 'headView'");
    view = finder.findRequiredView(source, R.id.coupon_radio_group, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.coupon_radio_group, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.coupon_pager, "field 'viewPager' and method 'onPageChangeMethod'");
    target.viewPager = finder.castView(view, R.id.coupon_pager, "field 'viewPager'");
    ((ViewPager) view).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int p0, float p1, int p2) {
      }

      @Override public void onPageSelected(int p0) {
        target.onPageChangeMethod(p0);
      }

      @Override public void onPageScrollStateChanged(int p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.coupon_radio_line, "field 'switchView'");
    target.switchView = view;
    view = finder.findRequiredView(source, R.id.coupon_radio_unuse, "method 'radioGroupCheckChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // castParam turns the CompoundButton argument into the RadioButton type the target method
        // declares. The checked flag passes through unchanged, so the target hears from both the
        // button being checked and the one being unchecked.
        target.radioGroupCheckChanged(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "radioGroupCheckChanged", 0), p1);
      }
    });
    view = finder.findRequiredView(source, R.id.coupon_radio_notime, "method 'radioGroupCheckChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.radioGroupCheckChanged(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "radioGroupCheckChanged", 0), p1);
      }
    });
  }

  /**
   * Only the fields are cleared; the pager and radio listeners stay attached.
   */
  @Override public void unbind(T target) {
    target.headView = null;
    target.radioGroup = null;
    target.viewPager = null;
    target.switchView = null;
  }
}
