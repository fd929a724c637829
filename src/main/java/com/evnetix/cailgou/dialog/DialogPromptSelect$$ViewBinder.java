/*
 * Wires the four views of a DialogPromptSelect layout into the dialog's package-visible fields and
 * later clears them. bind looks up each id in the given source, and ButterKnife's findRequiredView
 * throws if one is absent. It then casts each view to the type of its field. unbind nulls the same
 * four fields so the dialog stops holding the views.
 */
package com.evnetix.cailgou.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.cailgou.R;

public class DialogPromptSelect$$ViewBinder<T extends com.evnetix.cailgou.dialog.DialogPromptSelect> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_img, "field 'iVIew'");
    target.iVIew = finder.castView(view, R.id.dialog_img, "field 'iVIew'");
    view = finder.findRequiredView(source, R.id.dialog_tv, "field 'tView'");
    target.tView = finder.castView(view, R.id.dialog_tv, "field 'tView'");
    view = finder.findRequiredView(source, R.id.dialog_ok, "field 'ok'");
    target.ok = finder.castView(view, R.id.dialog_ok, "field 'ok'");
    view = finder.findRequiredView(source, R.id.dialog_cancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.dialog_cancel, "field 'cancel'");
  }

  @Override public void unbind(T target) {
    target.iVIew = null;
    target.tView = null;
    target.ok = null;
    target.cancel = null;
  }
}
