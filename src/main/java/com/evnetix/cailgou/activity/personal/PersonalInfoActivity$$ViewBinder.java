/*
 * Binds the views of the personal-info screen to the fields of a PersonalInfoActivity by resource
 * id, and routes clicks on three of those views to its onClick(View). bind must run before the
 * activity touches any bound field; unbind releases them afterwards.
 */
package com.evnetix.cailgou.activity.personal;

import android.view.View;

import com.evnetix.cailgou.R;

public class PersonalInfoActivity$$ViewBinder<T extends com.evnetix.cailgou.activity.personal.PersonalInfoActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each view goes through findRequiredView, so a missing id fails the whole bind at once instead
   * of leaving a null field. The quoted text names the field or method in that failure message,
   * and castView converts the found view to the field's declared type.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.personal_headview, "field 'headView'");
    target.headView = finder.castView(view, R.id.personal_headview, "field 'headView'");
    // The avatar view is both stored in headImg and given a click listener, so it is looked up
    // only once.
    view = finder.findRequiredView(source, R.id.personal_info_headicon, "field 'headImg' and method 'onClick'");
    target.headImg = finder.castView(view, R.id.personal_info_headicon, "field 'headImg'");
    // DebouncingOnClickListener collapses rapid repeated taps into one doClick call, which is what
    // forwards to the activity's onClick.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.personal_info_name, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.personal_info_name, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.personal_info_phone, "field 'phoneText'");
    target.phoneText = finder.castView(view, R.id.personal_info_phone, "field 'phoneText'");
    view = finder.findRequiredView(source, R.id.personal_info_detail, "field 'detailText'");
    target.detailText = finder.castView(view, R.id.personal_info_detail, "field 'detailText'");
    view = finder.findRequiredView(source, R.id.personal_info_person, "field 'personText'");
    target.personText = finder.castView(view, R.id.personal_info_person, "field 'personText'");
    // The password and address rows are only click targets with no field, so nothing for them is
    // cleared in unbind.
    view = finder.findRequiredView(source, R.id.person_password_layout, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.person_address_layout, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the six view fields are set back to null. The click listeners stay attached to their
   * views and still reference the target.
   */
  @Override public void unbind(T target) {
    target.headView = null;
    target.headImg = null;
    target.nameText = null;
    target.phoneText = null;
    target.detailText = null;
    target.personText = null;
  }
}
