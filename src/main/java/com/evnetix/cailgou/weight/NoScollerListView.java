/*
 * ListView that ignores the height offered by its parent and measures tall enough to show every
 * row, so it never needs to scroll on its own.
 */
package com.evnetix.cailgou.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的 ListView：按全部行的高度测量，用于嵌在 ScrollView 中。
 */
public class NoScollerListView extends ListView {

    public NoScollerListView(Context context) {
        super(context);
    }

    public NoScollerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScollerListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Whatever height spec the parent gives is replaced by AT_MOST with a huge size. ListView
        // then reports the total height of its rows, capped only by that size.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
