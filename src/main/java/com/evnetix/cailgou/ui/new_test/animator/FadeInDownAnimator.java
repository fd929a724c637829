/*
 * Fades a view in (alpha 0 to 1) while it moves down from a quarter of its height above its place.
 */
package com.evnetix.cailgou.ui.new_test.animator;

import android.animation.Animator;
import android.view.View;

/**
 * 从上方向下淡入。
 */
public class FadeInDownAnimator extends BaseViewAnimator {
    @Override
    protected Animator[] prepare(View target) {
        return new Animator[]{of(target, "alpha", 0, 1), of(target, "translationY", -target.getHeight() / 4f, 0)};
    }
}
