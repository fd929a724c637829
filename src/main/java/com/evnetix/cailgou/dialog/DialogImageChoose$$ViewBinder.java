/*
 * Wires the camera, cancel and photo-album views of a DialogImageChoose layout to its
 * onClickMethod through ButterKnife's debouncing click listener. The dialog keeps no field for
 * these views, so unbind has nothing to clear.
 */
package com.evnetix.cailgou.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.cailgou.R;

public class DialogImageChoose$$ViewBinder<T extends com.evnetix.cailgou.dialog.DialogImageChoose> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when an id is missing from the layout.
    view = finder.findRequiredView(source, R.id.dialog_imagechoose_camera, "method 'onClickMethod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_imagechoose_cancle, "method 'onClickMethod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_imagechoose_photoalbum, "method 'onClickMethod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
