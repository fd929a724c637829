/*
 * Binds the seven view fields of the search history screen from its inflated layout, and clears
 * them again. bind looks up each id through the finder, casts the view to the field's declared
 * type and stores it on the target. unbind nulls the same fields so the target no longer holds the
 * views.
 */
package com.evnetix.cailgou.activity.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.weight.LinearLineWrapLayout;

public class SearchHistoryActivity$$ViewBinder<T extends SearchHistoryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes the id and a label naming the field, which the finder uses in its error
   * when the view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_history_clean, "field 'cleanBtn'");
    target.cleanBtn = finder.<ImageView>castView(view, R.id.search_history_clean, "field 'cleanBtn'");
    view = finder.findRequiredView(source, R.id.et_msg, "field 'et_msg'");
    target.et_msg = finder.<EditText>castView(view, R.id.et_msg, "field 'et_msg'");
    view = finder.findRequiredView(source, R.id.tv_close, "field 'tv_close'");
    target.tv_close = finder.<TextView>castView(view, R.id.tv_close, "field 'tv_close'");
    view = finder.findRequiredView(source, R.id.llwl, "field 'llwl'");
    target.llwl = finder.<LinearLineWrapLayout>castView(view, R.id.llwl, "field 'llwl'");
    view = finder.findRequiredView(source, R.id.llwl_hot, "field 'llwl_hot'");
    target.llwl_hot = finder.<LinearLineWrapLayout>castView(view, R.id.llwl_hot, "field 'llwl_hot'");
    view = finder.findRequiredView(source, R.id.rl_head, "field 'rl_head'");
    target.rl_head = finder.<RelativeLayout>castView(view, R.id.rl_head, "field 'rl_head'");
    view = finder.findRequiredView(source, R.id.ll_hot, "field 'll_hot'");
    target.ll_hot = finder.<LinearLayout>castView(view, R.id.ll_hot, "field 'll_hot'");
  }

  /**
   * This must clear exactly the fields that bind sets. A field added to bind without a matching
   * null here stays referenced after unbind.
   */
  @Override public void unbind(T target) {
    target.cleanBtn = null;
    target.et_msg = null;
    target.tv_close = null;
    target.llwl = null;
    target.llwl_hot = null;
    target.rl_head = null;
    target.ll_hot = null;
  }
}
