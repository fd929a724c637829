/*
 * Connects FavorableActivity's view fields to the views in its inflated layout and wires three
 * click handlers. bind looks up each id through the Finder, casts the view to the field's type and
 * stores it on the target. The error layout and the two tab layouts also get debouncing click
 * listeners that forward to the activity's handlers. unbind nulls the same eight fields so the
 * activity stops holding the views.
 */
package com.evnetix.cailgou.activity.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.cailgou.R;

public class FavorableActivity$$ViewBinder<T extends FavorableActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent from source, so
   * every listed id must exist in the layout. The local view is reused for each lookup, so each
   * listener is attached right after its own lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.favorable_head, "field 'headView'");
    target.headView = finder.castView(view, R.id.favorable_head, "field 'headView'");
    view = finder.findRequiredView(source, R.id.favorable_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.favorable_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.favorable_cart, "field 'carTotal'");
    target.carTotal = finder.castView(view, R.id.favorable_cart, "field 'carTotal'");
    // Taps on the error layout go to onClickMethod, which reloads the first page.
    view = finder.findRequiredView(source, R.id.error_favorable_layout, "field 'notDataLayout' and method 'onClickMethod'");
    target.notDataLayout = finder.castView(view, R.id.error_favorable_layout, "field 'notDataLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    // Both selfLayout and favorableLayout forward to the same onClick, which tells them apart by
    // view id.
    view = finder.findRequiredView(source, R.id.favorable_self_layout, "field 'selfLayout' and method 'onClick'");
    target.selfLayout = finder.castView(view, R.id.favorable_self_layout, "field 'selfLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.favorable_layout, "field 'favorableLayout' and method 'onClick'");
    target.favorableLayout = finder.castView(view, R.id.favorable_layout, "field 'favorableLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.favorable_text, "field 'favorableText'");
    target.favorableText = finder.castView(view, R.id.favorable_text, "field 'favorableText'");
    view = finder.findRequiredView(source, R.id.favorable_line, "field 'favorableLine'");
    target.favorableLine = finder.castView(view, R.id.favorable_line, "field 'favorableLine'");
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.headView = null;
    target.mRecyclerView = null;
    target.carTotal = null;
    target.notDataLayout = null;
    target.selfLayout = null;
    target.favorableLayout = null;
    target.favorableText = null;
    target.favorableLine = null;
  }
}
