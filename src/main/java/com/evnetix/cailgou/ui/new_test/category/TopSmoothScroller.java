/*
 * Both snap preferences return SNAP_TO_START, so the target lines up with the start edge on either
 * axis rather than scrolling the least distance; set a target position and pass it to a
 * LayoutManager's startSmoothScroll.
 */
package com.evnetix.cailgou.ui.new_test.category;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * 平滑滚动到目标项，并让它停在列表顶部（左端）。
 */
public class TopSmoothScroller extends LinearSmoothScroller {

    public TopSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }
}
