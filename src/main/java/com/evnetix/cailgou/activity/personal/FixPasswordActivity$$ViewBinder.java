/*
 * Connects the password-change screen's views to the target activity. Each required view is looked
 * up by id, cast, and stored in the matching field. The commit button gets a click listener that
 * forwards to the activity's onClick. unbind later clears the four view fields.
 */
package com.evnetix.cailgou.activity.personal;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.cailgou.R;

public class FixPasswordActivity$$ViewBinder<T extends com.evnetix.cailgou.activity.personal.FixPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error reported when the layout has no view
    // with this id.
    view = finder.findRequiredView(source, R.id.fixpassword_headview, "field 'headView'");
    target.headView = finder.castView(view, R.id.fixpassword_headview, "field 'headView'");
    view = finder.findRequiredView(source, R.id.fixpassword_old, "field 'oldEdt'");
    target.oldEdt = finder.castView(view, R.id.fixpassword_old, "field 'oldEdt'");
    view = finder.findRequiredView(source, R.id.fixpassword_new, "field 'newEdt'");
    target.newEdt = finder.castView(view, R.id.fixpassword_new, "field 'newEdt'");
    view = finder.findRequiredView(source, R.id.fixpassword_new_once, "field 'new2Edt'");
    target.new2Edt = finder.castView(view, R.id.fixpassword_new_once, "field 'new2Edt'");
    view = finder.findRequiredView(source, R.id.fixpassword_commit, "method 'onClick'");
    // DebouncingOnClickListener drops taps that arrive before the previous one has been handled,
    // so a quick double press reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the commit button's listener is left on the view.
    target.headView = null;
    target.oldEdt = null;
    target.newEdt = null;
    target.new2Edt = null;
  }
}
