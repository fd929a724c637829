/*
 * Wires the two views of the agreement screen into its activity: bind finds each required view by
 * id in the given source, casts it to the field's type and stores it on the target. unbind clears
 * both fields, so the target holds no views afterwards.
 */
package com.evnetix.cailgou.activity.personal;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.view.HeadView;

public class AgreementActivity$$ViewBinder<T extends com.evnetix.cailgou.activity.personal.AgreementActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_setagreement_titlebar, "field 'headView'");
    target.headView = finder.castView(view, R.id.activity_setagreement_titlebar, "field 'headView'");
    view = finder.findRequiredView(source, R.id.activity_setagreement_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.activity_setagreement_webview, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.headView = null;
    target.webView = null;
  }
}
