/*
 * Gives each subclass one start path: start resets the view, plays the animators from prepare
 * together in a fresh AnimatorSet for the given duration, and adds the interpolator and listener
 * only when they are non-null. The set is kept in a field, so cancel stops only the set most
 * recently started.
 */
package com.evnetix.cailgou.ui.new_test.animator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * 视图动画基类：子类在 prepare 中返回要同时播放的属性动画。
 */
public abstract class BaseViewAnimator {
    private AnimatorSet animatorSet;

    protected abstract Animator[] prepare(View target);

    protected static ObjectAnimator of(View target, String property, float... values) {
        return ObjectAnimator.ofFloat(target, property, values);
    }

    void start(View target, long duration, Interpolator interpolator, Animator.AnimatorListener listener) {
        // Reset runs before prepare, so each run begins with alpha 1 and no offset, even after a
        // stopped or finished run.
        reset(target);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(prepare(target));
        animatorSet.setDuration(duration);
        if (interpolator != null) {
            animatorSet.setInterpolator(interpolator);
        }
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }

    void cancel() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    /**
     * 恢复视图的透明度与位移。
     */
    void reset(View target) {
        target.setAlpha(1);
        target.setTranslationX(0);
        target.setTranslationY(0);
    }
}
