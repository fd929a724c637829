/*
 * Connects ScoreAdapter.HolderView's three text fields to the score row's child views: bind finds
 * each required id in source and casts it to the field type, and unbind sets the three fields back
 * to null.
 */
package com.evnetix.cailgou.adapter.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.cailgou.R;

public class ScoreAdapter$HolderView$$ViewBinder<T extends ScoreAdapter.HolderView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error findRequiredView raises when the id is
    // absent from the row layout.
    view = finder.findRequiredView(source, R.id.adapter_score_number, "field 'scoreText'");
    target.scoreText = finder.castView(view, R.id.adapter_score_number, "field 'scoreText'");
    view = finder.findRequiredView(source, R.id.adapter_score_type, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.adapter_score_type, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.adapter_score_time, "field 'timeText'");
    target.timeText = finder.castView(view, R.id.adapter_score_time, "field 'timeText'");
  }

  @Override public void unbind(T target) {
    target.scoreText = null;
    target.nameText = null;
    target.timeText = null;
  }
}
