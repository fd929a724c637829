/*
 * Binds the header and web view of ScoreExplanActivity by id, with each view required, and nulls
 * both fields on unbind.
 */
package com.evnetix.cailgou.activity.personal;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.weight.headview.HeadView;

public class ScoreExplanActivity$$ViewBinder<T extends ScoreExplanActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.score_explan_headview, "field 'headView'");
    target.headView = finder.castView(view, R.id.score_explan_headview, "field 'headView'");
    view = finder.findRequiredView(source, R.id.score_explan_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.score_explan_webview, "field 'webView'");
  }

  /**
   * Clears both fields so the activity does not keep its views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.headView = null;
    target.webView = null;
  }
}
