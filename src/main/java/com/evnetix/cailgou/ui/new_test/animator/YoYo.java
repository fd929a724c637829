/*
 * Plays a BaseViewAnimator on a view through a chain of calls. with wraps the animator in a
 * composer, whose setters store their values and return the same composer. playOn applies the
 * pivot, starts the animator with the stored options and returns a handle that holds the animator
 * and the view, so the run can be stopped later.
 */
package com.evnetix.cailgou.ui.new_test.animator;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * 链式播放视图动画：YoYo.with(动画).duration(..).pivot(..).interpolate(..).withListener(..).playOn(view)。
 */
public class YoYo {

    public static AnimationComposer with(BaseViewAnimator animator) {
        return new AnimationComposer(animator);
    }

    public static class AnimationComposer {
        private BaseViewAnimator animator;
        /**
         * Milliseconds; this value is used when duration is never called.
         */
        private long duration = 1000;
        private float pivotX = Float.MAX_VALUE;
        private float pivotY = Float.MAX_VALUE;
        private Interpolator interpolator;
        private Animator.AnimatorListener listener;

        private AnimationComposer(BaseViewAnimator animator) {
            this.animator = animator;
        }

        public AnimationComposer duration(long duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Float.MAX_VALUE 表示不改动视图的中心点。
         */
        public AnimationComposer pivot(float pivotX, float pivotY) {
            this.pivotX = pivotX;
            this.pivotY = pivotY;
            return this;
        }

        public AnimationComposer interpolate(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public AnimationComposer withListener(Animator.AnimatorListener listener) {
            this.listener = listener;
            return this;
        }

        public YoYoString playOn(View target) {
            // Each axis is checked on its own, so pivot(Float.MAX_VALUE, 0) changes only pivotY.
            if (pivotX != Float.MAX_VALUE) {
                target.setPivotX(pivotX);
            }
            if (pivotY != Float.MAX_VALUE) {
                target.setPivotY(pivotY);
            }
            animator.start(target, duration, interpolator, listener);
            // The handle shares the composer's animator, so stop cancels whichever set that
            // animator started last.
            return new YoYoString(animator, target);
        }
    }

    /**
     * 正在播放的动画，可用 stop 停止。
     */
    public static class YoYoString {
        private BaseViewAnimator animator;
        private View target;

        private YoYoString(BaseViewAnimator animator, View target) {
            this.animator = animator;
            this.target = target;
        }

        /**
         * cancel halts the running set; with reset true the view goes back to alpha 1 and zero
         * translation, otherwise it stays where the cancel left it.
         */
        public void stop(boolean reset) {
            animator.cancel();
            if (reset) {
                animator.reset(target);
            }
        }
    }
}
