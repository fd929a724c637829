/*
 * Measures the view with UNSPECIFIED specs on both axes, so the height returned is the size it
 * asks for with no parent limit.
 */
package com.evnetix.cailgou.utils;

import android.view.View;

/**
 * 尺寸工具
 */
public class DensityUtils {

    /**
     * 测量控件的高度
     */
    public static int getViewHeight(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }
}
