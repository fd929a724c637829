/*
 * ListView that watches raw touch movement to drive a pull-to-refresh header and a load-more
 * footer, each a text hint in a wrapper. dispatchTouchEvent tracks the drag from ACTION_DOWN,
 * shows the header hint while pulling down from the top, and fires onRefresh on release past a
 * threshold. It also fires onLoadMore when released after a long upward drag at the end of the
 * list. The refreshing and loading flags block repeat callbacks until stopRefresh or stopLoadMore
 * clears them.
 */
package com.evnetix.cailgou.weight.xList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetix.cailgou.R;

/**
 * 下拉刷新、加载更多的 ListView。
 * 列表在顶部时下拉并松开触发 onRefresh；底部的“加载更多”可点击，或在底部上拉松开，触发 onLoadMore。
 * 加载结束后调用 stopRefresh / stopLoadMore。
 */
public class XListView extends ListView {
    private TextView headerText;
    private TextView footerText;
    private IXListViewListener listener;
    /**
     * Refresh is enabled by default but load-more is not, so the footer stays hidden until
     * setPullLoadEnable(true).
     */
    private boolean enablePullRefresh = true;
    private boolean enablePullLoad;
    /**
     * Set when onRefresh fires and cleared only by stopRefresh. While it is set, further pulls are
     * ignored.
     */
    private boolean refreshing;
    /**
     * Set by startLoadMore and cleared by stopLoadMore.
     */
    private boolean loading;
    /**
     * True while the current downward drag is past pullDistance, and read on release to decide
     * whether to refresh.
     */
    private boolean refreshReady;
    private String refreshTime;
    /**
     * Raw screen Y at ACTION_DOWN. Screen coordinates keep the distance stable while the list
     * itself scrolls.
     */
    private float downY;
    private int pullDistance;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The threshold is 60 dp in pixels, for example 180 at density 3. The hint padding is a
        // quarter of it.
        pullDistance = (int) (60 * getResources().getDisplayMetrics().density);
        int padding = pullDistance / 4;

        // 提示文字放在容器里，隐藏时容器高度为 0
        LinearLayout header = new LinearLayout(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setPadding(0, padding, 0, padding);
        headerText.setVisibility(GONE);
        header.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Not selectable. A hidden TextView inside a LinearLayout lets the wrapper collapse to
        // zero height while it stays in the list.
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setPadding(0, padding, 0, padding);
        footerText.setText(R.string.xlistview_footer_hint_normal);
        footerText.setVisibility(GONE);
        // Tapping the footer goes through the same guard as the pull-up gesture.
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(footerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    /**
     * Only hides the header when disabled. The refreshing flag is left unchanged.
     */
    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        if (!enable) {
            headerText.setVisibility(GONE);
        }
    }

    /**
     * Enabling shows the footer hint, and disabling also stops startLoadMore from firing.
     */
    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        footerText.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * Needs to be called after each onRefresh, otherwise later pulls are ignored.
     */
    public void stopRefresh() {
        refreshing = false;
        refreshReady = false;
        headerText.setVisibility(GONE);
    }

    /**
     * Needs to be called after each onLoadMore, otherwise the footer and pull-up never fire again.
     */
    public void stopLoadMore() {
        loading = false;
        footerText.setText(R.string.xlistview_footer_hint_normal);
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Both thresholds are measured from this point.
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                // Only a downward drag while the first row is visible updates the hint. With
                // pullDistance 180, a drag of 200 shows the ready text.
                if (enablePullRefresh && !refreshing && dy > 0 && getFirstVisiblePosition() == 0) {
                    refreshReady = dy > pullDistance;
                    setHeaderHint(refreshReady ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float upDy = ev.getRawY() - downY;
                // Reset so a later move without a fresh DOWN is measured from -1.
                downY = -1;
                if (!refreshing) {
                    // Only a real ACTION_UP past the threshold refreshes. A cancelled gesture or a
                    // short pull just hides the header.
                    if (refreshReady && ev.getAction() == MotionEvent.ACTION_UP) {
                        refreshing = true;
                        setHeaderHint(R.string.xlistview_header_hint_loading);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        headerText.setVisibility(GONE);
                    }
                    refreshReady = false;
                }
                // Load-more needs an upward drag longer than pullDistance while the last adapter
                // position, which counts the footer, is visible.
                if (ev.getAction() == MotionEvent.ACTION_UP && -upDy > pullDistance
                        && getLastVisiblePosition() == getCount() - 1) {
                    startLoadMore();
                }
                break;
        }
        // The event always continues to ListView, so normal scrolling and item clicks still work.
        return super.dispatchTouchEvent(ev);
    }

    private void setHeaderHint(int resId) {
        String hint = getContext().getString(resId);
        // When a time was set, it is added as a second line under the hint.
        if (refreshTime != null) {
            hint += "\n" + getContext().getString(R.string.xlistview_header_last_time, refreshTime);
        }
        headerText.setText(hint);
        headerText.setVisibility(VISIBLE);
    }

    private void startLoadMore() {
        // Load-more must be enabled and not already running. This check dedupes footer taps and
        // pull-ups.
        if (enablePullLoad && !loading) {
            loading = true;
            footerText.setText(R.string.xlistview_header_hint_loading);
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
