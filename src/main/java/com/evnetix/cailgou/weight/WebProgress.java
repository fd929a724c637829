/*
 * Thin bar drawn across the top whose filled width follows a 0–100 load progress. show resets it
 * and makes it visible, and setWebProgress clamps the value, redraws, and hides the bar once it
 * reaches 100.
 */
package com.evnetix.cailgou.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evnetix.cailgou.R;

/**
 * 网页加载进度条：盖在 WebView 顶部的细条，进度到 100 时隐藏。
 */
public class WebProgress extends View {
    /**
     * Colored with themeColor in the constructor and used for the filled part of the bar.
     */
    private Paint paint = new Paint();
    private int progress;

    public WebProgress(Context context) {
        this(context, null);
    }

    public WebProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.themeColor));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height from layout is used as given. Otherwise the bar is 2 dp, rounded, for
        // example 6 px at density 3.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : (int) (2 * getResources().getDisplayMetrics().density + 0.5f);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the left part is filled. With a width of 1080 and progress 45, the rectangle spans
        // 0 to 486 px.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }

    public void show() {
        // Resets to an empty bar so a new load does not start from the last page's value.
        progress = 0;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setWebProgress(int newProgress) {
        // Values outside 0–100 are clamped, so 120 is treated as 100 and hides the bar.
        progress = Math.max(0, Math.min(100, newProgress));
        invalidate();
        if (progress >= 100) {
            hide();
        }
    }
}
