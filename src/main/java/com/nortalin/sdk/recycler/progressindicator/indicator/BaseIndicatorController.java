/*
 * Base for an indicator drawn on a host view. Subclasses draw and supply animators, and start and
 * stop manage the current set so repeated calls do nothing.
 */
package com.nortalin.sdk.recycler.progressindicator.indicator;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * One kind of progress indicator: how it draws on its target view and how it moves.
 */
public abstract class BaseIndicatorController {

    private View target;
    /**
     * Non-null only between start and stop; the null check in start keeps repeated calls from
     * creating a second set.
     */
    private List<Animator> animators;

    public void setTarget(View target) {
        this.target = target;
    }

    public View getTarget() {
        return target;
    }

    public int getWidth() {
        // setTarget must be called first, or these throw on a null target.
        return target.getWidth();
    }

    public int getHeight() {
        return target.getHeight();
    }

    public abstract void draw(Canvas canvas, Paint paint);

    /** The running animations (started here). */
    public abstract List<Animator> createAnimation();

    public void start() {
        if (animators == null) {
            animators = createAnimation();
        }
    }

    public void stop() {
        if (animators != null) {
            for (Animator animator : animators) {
                animator.cancel();
            }
            // Clearing the list makes the next start call createAnimation again for fresh
            // animators.
            animators = null;
        }
    }
}
