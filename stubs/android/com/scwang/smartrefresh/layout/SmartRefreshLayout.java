// Stand-in for SmartRefreshLayout v1: a FrameLayout that keeps the refresh settings, listeners and state; a pull down from the top refreshes.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshInitializer defaultInitializer;
    private static DefaultRefreshHeaderCreator defaultHeaderCreator;
    private static DefaultRefreshFooterCreator defaultFooterCreator;

    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean enableOverScrollDrag;
    private boolean enableOverScrollBounce;
    private boolean enableLoadMoreWhenContentNotFull;
    private boolean enableScrollContentWhenRefreshed;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private float downY;
    private boolean downAtTop;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (defaultHeaderCreator != null) {
            // The header and footer made here are kept only for colouring and are never added as
            // child views, while the library lays them out around the content.
            header = defaultHeaderCreator.createRefreshHeader(context, this);
        }
        if (defaultFooterCreator != null) {
            footer = defaultFooterCreator.createRefreshFooter(context, this);
        }
        if (defaultInitializer != null) {
            defaultInitializer.initialize(context, this);
        }
    }

    public static void setDefaultRefreshInitializer(DefaultRefreshInitializer initializer) {
        defaultInitializer = initializer;
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        defaultHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        defaultFooterCreator = creator;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        // Only stored: nothing here calls onLoadMore and the enable flags below have no effect,
        // whereas the library loads more when the content reaches its end.
        loadMoreListener = listener;
    }

    /** Watches the touches without taking them: released 80dp below where it went down, with the content at its top, it refreshes. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            downAtTop = getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && downAtTop && !refreshing && refreshListener != null
                && ev.getY() - downY > 80 * getResources().getDisplayMetrics().density) {
            refreshing = true;
            refreshListener.onRefresh(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void finishRefresh() {
        refreshing = false;
    }

    public void finishLoadMore() {
        loading = false;
    }

    public void finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    @Override
    public void setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
    }

    @Override
    public void setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
    }

    @Override
    public void setEnableOverScrollBounce(boolean enabled) {
        enableOverScrollBounce = enabled;
    }

    @Override
    public void setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
    }

    @Override
    public void setEnableScrollContentWhenRefreshed(boolean enabled) {
        enableScrollContentWhenRefreshed = enabled;
    }

    /** First colour: header/footer background; second: their text. */
    @Override
    public void setPrimaryColorsId(int... colorIds) {
        for (Object part : new Object[]{header, footer}) {
            if (colorIds.length > 0 && part instanceof View) {
                ((View) part).setBackgroundColor(ContextCompat.getColor(getContext(), colorIds[0]));
            }
            if (colorIds.length > 1 && part instanceof TextView) {
                ((TextView) part).setTextColor(ContextCompat.getColor(getContext(), colorIds[1]));
            }
        }
    }
}
