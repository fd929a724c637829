/*
 * Binds the feedback screen's header and text field to its activity and routes debounced clicks on
 * the submit button to onClickMethod. The button itself is not kept as a field, so unbind clears
 * only the two fields.
 */
package com.evnetix.cailgou.activity.personal;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.weight.headview.HeadView;

public class FeedbackActivity$$ViewBinder<T extends com.evnetix.cailgou.activity.personal.FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feedback_headview, "field 'headView'");
    target.headView = finder.castView(view, R.id.feedback_headview, "field 'headView'");
    view = finder.findRequiredView(source, R.id.feedback_edit, "field 'editText'");
    target.editText = finder.castView(view, R.id.feedback_edit, "field 'editText'");
    // The button is looked up as required, so a layout without it fails at bind time rather than
    // on the first click.
    view = finder.findRequiredView(source, R.id.feedback_btn, "method 'onClickMethod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.headView = null;
    target.editText = null;
  }
}
