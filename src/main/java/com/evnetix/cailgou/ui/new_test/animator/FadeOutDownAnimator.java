/*
 * Fades a view out (alpha 1 to 0) while it moves down by a quarter of its height from its place.
 */
package com.evnetix.cailgou.ui.new_test.animator;

import android.animation.Animator;
import android.view.View;

/**
 * 向下淡出。
 */
public class FadeOutDownAnimator extends BaseViewAnimator {
    @Override
    protected Animator[] prepare(View target) {
        return new Animator[]{of(target, "alpha", 1, 0), of(target, "translationY", 0, target.getHeight() / 4f)};
    }
}
