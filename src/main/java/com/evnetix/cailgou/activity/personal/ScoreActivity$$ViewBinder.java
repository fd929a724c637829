/*
 * Binds the four views that ScoreActivity uses (header, points total, record list and no-data
 * layout) from its layout by id, and clears those fields again on unbind.
 */
package com.evnetix.cailgou.activity.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.weight.headview.HeadView;
import com.nortalin.sdk.recycler.XRecyclerView;

public class ScoreActivity$$ViewBinder<T extends ScoreActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required, so ButterKnife throws if an id is missing, naming the quoted field;
   * castView then gives the field's declared type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.score_headview, "field 'headView'");
    target.headView = finder.castView(view, R.id.score_headview, "field 'headView'");
    view = finder.findRequiredView(source, R.id.score_number, "field 'scoreText'");
    target.scoreText = finder.castView(view, R.id.score_number, "field 'scoreText'");
    view = finder.findRequiredView(source, R.id.score_xrecycleview, "field 'xRecyclerView'");
    target.xRecyclerView = finder.castView(view, R.id.score_xrecycleview, "field 'xRecyclerView'");
    view = finder.findRequiredView(source, R.id.error_score_layout, "field 'noDataLayout'");
    target.noDataLayout = finder.castView(view, R.id.error_score_layout, "field 'noDataLayout'");
  }

  /**
   * Nulls every bound field so the activity no longer keeps its views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.headView = null;
    target.scoreText = null;
    target.xRecyclerView = null;
    target.noDataLayout = null;
  }
}
