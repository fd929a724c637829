/*
 * Centers the text and its right drawable as one block. When a right drawable exists, gravity is
 * forced to end, so the block sits at the right edge; the canvas is then shifted left by half the
 * leftover width before drawing.
 */
package com.evnetix.cailgou.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 文字与右侧图片作为一个整体在控件中水平居中的 TextView（排序按钮用）。
 */
public class DrawableCenterRightTextView extends AppCompatTextView {

    public DrawableCenterRightTextView(Context context) {
        super(context);
    }

    public DrawableCenterRightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterRightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable right = getCompoundDrawables()[2];
        if (right != null) {
            // Setting gravity inside onDraw overrides any gravity from the layout whenever a right
            // drawable is present.
            setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            float textWidth = getPaint().measureText(getText().toString());
            float contentWidth = textWidth + getCompoundDrawablePadding() + right.getBounds().width();
            // For example, a width of 200 with no padding, text of 80, drawable padding of 8 and a
            // drawable of 32 gives content 120 and free 80, so the shift is 40 to the left; a
            // negative free gives no shift.
            float free = getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth;
            canvas.save();
            // 靠右排好的文字+图片整体左移一半空白，即居中
            canvas.translate(-Math.max(0, free) / 2f, 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
