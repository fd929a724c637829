/*
 * ListView with pull-to-refresh and load-more behaviour inherited from XListView, adding an
 * OnXScrollListener interface for a drag callback.
 */
package com.evnetix.cailgou.weight.xList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * XListView 的变体，另带滚动回调接口 OnXScrollListener。
 */
public class TwoXListView extends XListView {

    public TwoXListView(Context context) {
        super(context);
    }

    public TwoXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoXListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 滚动监听，另加拖动中的回调。
     */
    public interface OnXScrollListener extends AbsListView.OnScrollListener {
        /**
         * Called with the view being dragged, on top of the standard scroll callbacks.
         */
        void onXScrolling(View view);
    }
}
