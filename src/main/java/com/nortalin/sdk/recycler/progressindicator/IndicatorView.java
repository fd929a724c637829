/*
 * A plain View that hands its drawing to a BaseIndicatorController and ties the controller's
 * animation to visibility: it calls start when it becomes visible and stop when it is hidden.
 */
package com.nortalin.sdk.recycler.progressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;

import com.nortalin.sdk.recycler.progressindicator.indicator.BaseIndicatorController;

/**
 * A view showing a progress indicator, moving while it is visible.
 */
public class IndicatorView extends View {

    private final BaseIndicatorController controller;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorView(Context context, BaseIndicatorController controller) {
        super(context);
        this.controller = controller;
        // The target is set first so the controller can read this view's width and height when
        // drawing.
        controller.setTarget(this);
        paint.setStyle(Paint.Style.STROKE);
        // A 3 dp gray anti-aliased stroke, shared with the controller for every draw.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.GRAY);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        controller.draw(canvas, paint);
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (isVisible) {
            controller.start();
        } else {
            controller.stop();
        }
    }
}
