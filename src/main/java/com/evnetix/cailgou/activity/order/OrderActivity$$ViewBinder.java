/*
 * Binds OrderActivity's views and listeners. Each required view id is looked up in the source and
 * cast to its field's type, and then listeners are attached that pass page selection and radio
 * check changes on to the activity's methods. The activity relies on bind having filled headView,
 * radioGroup, viewPager and switchView before it touches them. unbind clears those four fields
 * again.
 */
package com.evnetix.cailgou.activity.order;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.weight.headview.HeadView;

public class OrderActivity$$ViewBinder<T extends OrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not present in the layout, and the quoted description
    // names the field in that error. A layout without any of these ids therefore stops binding at
    // once rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.order_refund_head, "field 'headView'");
    target.headView = finder.castView(view, R.id.order_refund_head, "field 'headView'");
    view = finder.findRequiredView(source, R.id.order_radio_group, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.order_radio_group, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.order_refund_pager, "field 'viewPager' and method 'onPageChangeMethod'");
    target.viewPager = finder.castView(view, R.id.order_refund_pager, "field 'viewPager'");
    ((ViewPager) view).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        target.onPageChangeMethod(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
    // No cast is needed because switchView is declared as a plain View.
    view = finder.findRequiredView(source, R.id.order_radio_line, "field 'switchView'");
    target.switchView = view;
    // All four radio buttons share one handler. castParam narrows the CompoundButton argument to
    // RadioButton and fails with the quoted description if the view is some other kind of compound
    // button.
    view = finder.findRequiredView(source, R.id.order_radio_underway, "method 'radioGroupCheckChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton p0, boolean p1) {
            target.radioGroupCheckChanged(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "radioGroupCheckChanged", 0), p1);
          }
      });
    view = finder.findRequiredView(source, R.id.order_radio_complete, "method 'radioGroupCheckChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton p0, boolean p1) {
            target.radioGroupCheckChanged(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "radioGroupCheckChanged", 0), p1);
          }
      });
    view = finder.findRequiredView(source, R.id.order_radio_cancel, "method 'radioGroupCheckChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton p0, boolean p1) {
            target.radioGroupCheckChanged(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "radioGroupCheckChanged", 0), p1);
          }
      });
    view = finder.findRequiredView(source, R.id.order_radio_refund, "method 'radioGroupCheckChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton p0, boolean p1) {
            target.radioGroupCheckChanged(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "radioGroupCheckChanged", 0), p1);
          }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared. The pager and radio listeners stay attached to their views,
    // which still hold a reference to the target.
    target.headView = null;
    target.radioGroup = null;
    target.viewPager = null;
    target.switchView = null;
  }
}
