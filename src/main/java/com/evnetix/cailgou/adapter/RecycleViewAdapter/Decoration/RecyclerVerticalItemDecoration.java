/*
 * Puts a 10dp gap under each item except the last, so no extra space follows the end of the list.
 */
package com.evnetix.cailgou.adapter.RecycleViewAdapter.Decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖向列表的行间距：除最后一行外，每行下方留 10dp。
 */
public class RecyclerVerticalItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public RecyclerVerticalItemDecoration(Context context) {
        space = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION covers a view that is being removed. With 4 items, positions 0 to 2 get the
        // gap and position 3 does not.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.bottom = space;
        }
    }
}
