package com.evnetix.cailgou.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 按全部行的高度测量的 ExpandableListView，用于嵌在 ScrollView 中。
 */
public class MyExpandableListView extends ExpandableListView {

    public MyExpandableListView(Context context) {
        super(context);
    }

    public MyExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The adapters expand their groups while the group rows are measured, which adds rows: the list
     * is then measured again with them.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        int count = getCount();
        super.onMeasure(widthMeasureSpec, expandSpec);
        if (getCount() != count) {
            super.onMeasure(widthMeasureSpec, expandSpec);
        }
    }
}
