/*
 * Fades a view out (alpha 1 to 0) while it moves right by a quarter of its width from its place.
 */
package com.evnetix.cailgou.ui.new_test.animator;

import android.animation.Animator;
import android.view.View;

/**
 * 向右侧淡出。
 */
public class FadeOutRightAnimator extends BaseViewAnimator {
    @Override
    protected Animator[] prepare(View target) {
        return new Animator[]{of(target, "alpha", 1, 0), of(target, "translationX", 0, target.getWidth() / 4f)};
    }
}
