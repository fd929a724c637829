/*
 * Finds the list view and the error layout in CommonMsgFragment's inflated view and assigns them
 * to its fields; unbind sets both back to null.
 */
package com.evnetix.cailgou.activity.news.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.weight.xList.XListView;

public class CommonMsgFragment$$ViewBinder<T extends CommonMsgFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The source is the fragment's root view, so both ids must exist in that layout or binding
    // fails.
    view = finder.findRequiredView(source, R.id.xlv, "field 'xlv'");
    target.xlv = finder.castView(view, R.id.xlv, "field 'xlv'");
    view = finder.findRequiredView(source, R.id.error_news_layout, "field 'error_news_layout'");
    target.error_news_layout = finder.castView(view, R.id.error_news_layout, "field 'error_news_layout'");
  }

  @Override public void unbind(T target) {
    target.xlv = null;
    target.error_news_layout = null;
  }
}
