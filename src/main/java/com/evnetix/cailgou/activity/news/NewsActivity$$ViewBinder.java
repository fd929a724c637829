/*
 * Looks up the three views NewsActivity needs by resource id and casts each into its matching
 * field, then sets all three fields back to null when unbound.
 */
package com.evnetix.cailgou.activity.news;

import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.evnetix.cailgou.R;
import com.evnetix.cailgou.weight.headview.HeadView;

public class NewsActivity$$ViewBinder<T extends NewsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string names the field for the error raised when the id is missing from the source view
    // tree.
    view = finder.findRequiredView(source, R.id.news_head, "field 'news_head'");
    target.news_head = finder.castView(view, R.id.news_head, "field 'news_head'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.container, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.container, "field 'mViewPager'");
  }

  /**
   * Clears the fields so the activity no longer refers to the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.news_head = null;
    target.tabLayout = null;
    target.mViewPager = null;
  }
}
