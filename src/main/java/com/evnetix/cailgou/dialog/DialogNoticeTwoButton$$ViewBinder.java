/*
 * Connects a DialogNoticeTwoButton to its layout. bind stores the title, content, cancel and
 * confirm text views in the dialog's fields and routes clicks on the two buttons to onClickMethod.
 * unbind sets the four fields back to null.
 */
package com.evnetix.cailgou.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.cailgou.R;

public class DialogNoticeTwoButton$$ViewBinder<T extends com.evnetix.cailgou.dialog.DialogNoticeTwoButton> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call fails with the quoted description if the id is missing, so all
    // four views must be in the layout.
    view = finder.findRequiredView(source, R.id.dialog_notice_twoutton_title, "field 'title'");
    target.title = finder.castView(view, R.id.dialog_notice_twoutton_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.dialog_notice_twoutton_content, "field 'content'");
    target.content = finder.castView(view, R.id.dialog_notice_twoutton_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.dialog_notice_twoutton_cancle, "field 'cancle' and method 'onClickMethod'");
    target.cancle = finder.castView(view, R.id.dialog_notice_twoutton_cancle, "field 'cancle'");
    // Both buttons share one handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_notice_twoutton_ensure, "field 'ensure' and method 'onClickMethod'");
    target.ensure = finder.castView(view, R.id.dialog_notice_twoutton_ensure, "field 'ensure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.content = null;
    target.cancle = null;
    target.ensure = null;
  }
}
