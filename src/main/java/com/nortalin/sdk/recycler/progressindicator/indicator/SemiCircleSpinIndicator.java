/*
 * Draws a 120-degree arc from -60 to +60 degrees, centred on the right-hand side, and spins the
 * target view to make a rotating loading indicator.
 */
package com.nortalin.sdk.recycler.progressindicator.indicator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class SemiCircleSpinIndicator extends BaseIndicatorController {

    @Override
    public void draw(Canvas canvas, Paint paint) {
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawArc(rectF, -60, 120, false, paint);
    }

    @Override
    public List<Animator> createAnimation() {

        List<Animator> animators = new ArrayList<>();

        // Rotates 0 to 180 to 360 degrees every 600 ms; repeat count -1 is ObjectAnimator's
        // INFINITE, and the animator is started here before it is returned.
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(getTarget(), "rotation", 0f, 180f, 360f);
        rotationAnim.setDuration(600);
        rotationAnim.setRepeatCount(-1);
        rotationAnim.start();
        animators.add(rotationAnim);
        return animators;
    }
}
