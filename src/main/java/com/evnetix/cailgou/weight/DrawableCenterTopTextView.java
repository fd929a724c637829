/*
 * Centers the top drawable and its text as one block vertically. Gravity is forced to the top, the
 * block's height is estimated from the drawable, the drawable padding and the line heights, and
 * the canvas is moved down by half the remaining height.
 */
package com.evnetix.cailgou.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 上方图片与文字作为一个整体在控件中竖直居中的 TextView（空数据/出错提示用）。
 */
public class DrawableCenterTopTextView extends AppCompatTextView {

    public DrawableCenterTopTextView(Context context) {
        super(context);
    }

    public DrawableCenterTopTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTopTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable top = getCompoundDrawables()[1];
        if (top != null) {
            setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            Rect bounds = top.getBounds();
            // For example, a drawable of 100, padding of 10 and two lines of 20 give 150; in a
            // 300-high view with no padding, free is 150 and the shift is 75.
            int contentHeight = bounds.height() + getCompoundDrawablePadding() + getLineCount() * getLineHeight();
            int free = getHeight() - getPaddingTop() - getPaddingBottom() - contentHeight;
            canvas.save();
            // When the content is taller than the view, free is negative and Math.max keeps the
            // block at the top.
            canvas.translate(0, Math.max(0, free) / 2f);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
