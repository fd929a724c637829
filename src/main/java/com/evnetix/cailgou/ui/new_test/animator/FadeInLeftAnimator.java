/*
 * Fades a view in (alpha 0 to 1) while it slides right from a quarter of its width left of its
 * place.
 */
package com.evnetix.cailgou.ui.new_test.animator;

import android.animation.Animator;
import android.view.View;

/**
 * 从左侧淡入。
 */
public class FadeInLeftAnimator extends BaseViewAnimator {
    @Override
    protected Animator[] prepare(View target) {
        return new Animator[]{of(target, "alpha", 0, 1), of(target, "translationX", -target.getWidth() / 4f, 0)};
    }
}
