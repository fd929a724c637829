/*
 * Gives every item 5dp on its left and 5dp on its right, so neighbouring items sit 10dp apart.
 */
package com.evnetix.cailgou.adapter.RecycleViewAdapter.Decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项左右各留出间距（共 10dp），用于网格等横向排列的列表。
 */
public class RecyclerHorizontalItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public RecyclerHorizontalItemDecoration(Context context) {
        // dp to px with rounding: at density 3.0, 5 * 3.0 + 0.5 = 15.5, which the cast makes 15
        // px.
        space = (int) (5 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
    }
}
