/*
 * Links a SwipeRefreshLayout to a ScrollView so pull-to-refresh triggers only when the content is
 * scrolled to the top, and forwards each refresh to a caller callback.
 */
package com.evnetix.cailgou.util;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

/**
 * 下拉刷新与ScrollView滑动联动
 */

public class ViewUtils {

    private ViewUtils() {
    }

    public static void SwipeAndScorllSlide(final SwipeRefreshLayout swipeRefreshLayout, final ScrollView sv, final
    ViewRefreshClick viewClick) {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is turned off before the callback runs, so it never waits on the
                // caller's work.
                swipeRefreshLayout.setRefreshing(false);
                viewClick.viewRefreshClick();
            }
        });
        sv.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Re-evaluated on every scroll; for example, scrollY 120 disables refresh so a
                // downward drag scrolls the content instead.
                swipeRefreshLayout.setEnabled(sv.getScrollY() == 0);
            }
        });
    }

    public interface ViewRefreshClick {
        void viewRefreshClick();
    }
}
