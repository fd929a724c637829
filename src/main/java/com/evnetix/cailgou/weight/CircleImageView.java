/*
 * Draws the image clipped to a circle centered in the view, with a radius of half the view's
 * shorter side. A non-square view therefore shows a circle with empty space on the longer sides.
 */
package com.evnetix.cailgou.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形图片：把图片裁成以 View 中心为圆心的圆（头像用）。
 */
public class CircleImageView extends AppCompatImageView {
    private Path path = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // For example, a 100x60 view gets a center of (50, 30) and a radius of 30.
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        // The clip applies only until restore, so nothing drawn later on this canvas is cut to the
        // circle.
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
