/*
 * Wraps the caller's adapter in WrapAdapter, so list positions run: a hidden refresh row, the
 * header views, the caller's items, then a hidden loading row. A refresh starts when a finger
 * lifts after a downward drag of more than 60 dp while the list is at its top. A load-more starts
 * when scrolling stops with nothing further below. The refreshing, loadingMore and noMore flags
 * block repeat calls until the caller ends each state.
 */
package com.nortalin.sdk.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortalin.sdk.recycler.progressindicator.IndicatorView;
import com.nortalin.sdk.recycler.progressindicator.indicator.SemiCircleSpinIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with pull-to-refresh (a pull down at the top), load-more (a stop at the bottom)
 * and header views above the items. The listener is told once per pull or stop; refreshComplete,
 * loadMoreComplete and setNoMore end each.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Negative types keep these rows apart from the inner adapter's types, which are expected to
     * be zero or more; header i gets -3 - i, so the second header is -4.
     */
    private static final int TYPE_REFRESH = -1, TYPE_FOOTER = -2, TYPE_HEADER = -3;

    private final List<View> headers = new ArrayList<>();
    /**
     * Each row exists once and stays GONE until its refresh or load-more starts.
     */
    private final View refreshHeader, loadingFooter;
    private LoadingListener listener;
    private boolean pullRefreshEnabled = true, loadingMoreEnabled = true;
    private boolean refreshing, loadingMore, noMore;
    private WrapAdapter wrap;
    /**
     * Y of the last ACTION_DOWN, which ACTION_UP compares against to measure the pull.
     */
    private float downY;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeader = progressRow();
        loadingFooter = progressRow();
    }

    private View progressRow() {
        // A 30 dp indicator centred in a full-width row 50 dp tall.
        int size = dp(30);
        FrameLayout row = new FrameLayout(getContext());
        row.addView(new IndicatorView(getContext(), new SemiCircleSpinIndicator()), new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        row.setVisibility(GONE);
        return row;
    }

    private int dp(int value) {
        // Converts dp to px by display density, truncating; e.g. 60 dp at density 2.75 is 165 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void addHeaderView(View view) {
        headers.add(view);
        // Before setAdapter there is nothing to notify, and the header shows once the adapter is
        // wrapped; afterwards, every inner item shifts down one position.
        if (wrap != null) {
            wrap.notifyDataSetChanged();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        refreshHeader.setVisibility(GONE);
        // A refresh also clears noMore and hides the loading row, so load-more works again on the
        // refreshed list.
        setNoMore(false);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        loadingFooter.setVisibility(GONE);
    }

    /** With true, no further load-more is asked for until the next refresh. */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        // Either value ends any running load-more and hides the footer.
        loadMoreComplete();
    }

    /** The new home page's name for setNoMore. */
    public void setNoMoreHomeNew(boolean noMore) {
        setNoMore(noMore);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The list only ever sees the wrapper, so positions reported by RecyclerView include the
        // refresh row and headers.
        wrap = new WrapAdapter(adapter);
        super.setAdapter(wrap);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Fires when scrolling settles with no further room below and no refresh, load-more or
        // noMore in effect. loadingMore is set before the listener runs, so a second idle event
        // cannot fire it again.
        if (state == SCROLL_STATE_IDLE && listener != null && loadingMoreEnabled && !loadingMore && !refreshing && !noMore
                && !canScrollVertically(1)) {
            loadingMore = true;
            loadingFooter.setVisibility(VISIBLE);
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_UP && listener != null && pullRefreshEnabled && !refreshing
                && !canScrollVertically(-1) && e.getY() - downY > dp(60)) {
            refreshing = true;
            refreshHeader.setVisibility(VISIBLE);
            listener.onRefresh();
        }
        // The event always goes on to RecyclerView, so normal scrolling still works.
        return super.onTouchEvent(e);
    }

    /** The refresh header, the header views, the items, then the loading footer. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> inner;

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter<? extends ViewHolder> inner) {
            this.inner = (Adapter<ViewHolder>) inner;
            // Inner change events are passed on with positions shifted by offset(); e.g. with two
            // headers, an insert at inner position 0 is reported at list position 3. Moves fall
            // back to a full refresh.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + offset(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + offset(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + offset(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        private int offset() {
            // Refresh row plus headers, which is the list position of inner item 0.
            return 1 + headers.size();
        }

        @Override
        public int getItemCount() {
            // The refresh row and footer are always counted, so an empty inner adapter still gives
            // offset() + 1 rows.
            return offset() + inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH;
            }
            if (position < offset()) {
                // Position 1 gives -3 and position 2 gives -4.
                return TYPE_HEADER - (position - 1);
            }
            // Checked after the headers; with no headers and no items, position 1 is the footer.
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return inner.getItemViewType(position - offset());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType >= 0) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            // TYPE_HEADER - viewType gets back the header's index; e.g. -4 gives 1.
            View view = viewType == TYPE_REFRESH ? refreshHeader : viewType == TYPE_FOOTER ? loadingFooter : headers.get(TYPE_HEADER - viewType);
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The wrapper's own rows are fixed views with nothing to bind, so only inner rows are
            // bound, at position minus offset().
            if (getItemViewType(position) >= 0) {
                inner.onBindViewHolder(holder, position - offset());
            }
        }
    }
}
