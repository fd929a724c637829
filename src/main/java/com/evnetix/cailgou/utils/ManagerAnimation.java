package com.evnetix.cailgou.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * <p>统一管理动画
 */
public class ManagerAnimation {

    public static ManagerAnimation animationManager;

    public static ManagerAnimation getMethod() {
        if (animationManager == null) {
            animationManager = new ManagerAnimation();
        }
        return animationManager;
    }

    /**
     * @param fromX       X轴的初始值
     * @param toX         X轴移动结束值
     * @param fromY       Y轴初始值
     * @param toY         Y轴移动结束值
     * @param duration    控制时间
     * @param offset      控制开始的时间
     * @param interp      控制动画的运动状态
     * @param fillAfter   动画执行后是否保持执行后的状态
     * @param repeatCount 控制重复的次数
     * @param repeatMode  循环的模式
     * @return 平移动画
     */
    public TranslateAnimation
    setTranslateAnimation(float fromX, float toX, float fromY, float toY,
                          long duration, long offset, Interpolator interp,
                          boolean fillAfter, int repeatCount, int repeatMode) {
        TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX, fromY, toY);
        translateAnimation.setFillAfter(fillAfter);
        translateAnimation.setDuration(duration);
        translateAnimation.setStartOffset(offset);
        translateAnimation.setRepeatCount(repeatCount);
        translateAnimation.setRepeatMode(repeatMode);
        if (interp != null) {
            translateAnimation.setInterpolator(interp);
        }
        return translateAnimation;
    }

    /**
     * @param fromXType   id值TranslateAnimation.RELATIVE_TO_SELF
     * @param fromXValue  X轴的初始值0.0f
     * @param toXType     id值TranslateAnimation.RELATIVE_TO_SELF
     * @param toXValue    X轴移动的结束值0.6f
     * @param fromYType   id值TranslateAnimation.RELATIVE_TO_SELF
     * @param fromYValue  Y轴的初始值
     * @param toYType     id值TranslateAnimation.RELATIVE_TO_SELF
     * @param toYValue    Y轴移动的结束值
     * @param duration    控制时间
     * @param offset      控制开始的时间
     * @param interp      控制动画的运动状态
     * @param fillAfter   动画执行后是否保持执行后的状态
     * @param repeatCount 控制重复的次数, ValueAnimator.INFINITE能够无限循环
     * @param repeatMode  循环的模式 ValueAnimator.RESTART, ValueAnimator.REVERSE 提供两种刷新模式
     * @return 更加复杂来控制物件移动
     */
    public TranslateAnimation
    setTranslateAnimation(int fromXType, float fromXValue,
                          int toXType, float toXValue,
                          int fromYType, float fromYValue,
                          int toYType, float toYValue,
                          long duration, long offset, Interpolator interp,
                          boolean fillAfter, int repeatCount, int repeatMode) {
        TranslateAnimation translateAnimation = new TranslateAnimation(fromXType, fromXValue,
                toXType, toXValue,
                fromYType, fromYValue,
                toYType, toYValue);
        //设置动画执行后是否保持执行后的状态
        translateAnimation.setFillAfter(fillAfter);
        translateAnimation.setDuration(duration);
        //设置控制动画的开始时间
        translateAnimation.setStartOffset(offset);
        //循环次数,ValueAnimator.INFINITE能够无限循环
        translateAnimation.setRepeatCount(repeatCount);
        //循环的模式, ValueAnimator.RESTART, 还提供了ValueAnimator.REVERSE可以根据当前位置反向执行
        translateAnimation.setRepeatMode(repeatMode);
        if (interp != null) {
            //控制动画的运动状态
            translateAnimation.setInterpolator(interp);
        }
        return translateAnimation;
    }

    /**
     * @param fromX       X轴的初始值
     * @param toX         X轴移动结束值
     * @param fromY       Y轴初始值
     * @param toY         y轴移动结束值
     * @param duration    控制动画执行时间
     * @param offset      控制动画开始时间
     * @param interp      控制动画的运动状态
     * @param repeatCount 控制重复次数 ValueAnimator.INFINITE能够无限循环
     * @param repeatMode  循环的模式 ValueAnimator.RESTART, ValueAnimator.REVERSE 提供两种刷新模式
     * @return 较简单控制动画执行对象
     */
    public AnimatorSet
    setAnimatorSetTranslate(float fromX, float toX, float fromY, float toY,
                            long duration, long offset, Interpolator interp,
                            int repeatCount, int repeatMode) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator transAnimX = ObjectAnimator.ofFloat(null, "translationX", fromX, toX);
        ObjectAnimator transAnimY = ObjectAnimator.ofFloat(null, "translationY", fromY, toY);
        //给动画执行处理接口类型
        transAnimX.setInterpolator(interp);
        transAnimY.setInterpolator(interp);
        //通过接口给控制动画的运动状态时间
        transAnimX.setDuration(duration);
        transAnimY.setDuration(duration);
        //延迟执行
        transAnimX.setStartDelay(offset);
        transAnimY.setStartDelay(offset);
        //设置循环次数
        transAnimX.setRepeatCount(repeatCount);
        transAnimY.setRepeatCount(repeatCount);
        //设置循环的模式
        transAnimX.setRepeatMode(repeatMode);
        transAnimY.setRepeatMode(repeatMode);
        animatorSet.playTogether(transAnimX, transAnimY);
        return animatorSet;
    }

    /**
     * Scale 动画
     * setScale动态设置View大小
     */
    public ScaleAnimation
    setScaleAnimation(float fromX, float toX, float fromY, float toY,
                      int pivotXType, float pivotXValue, int pivotYType,
                      float pivotYValue, long duration, long offset,
                      Interpolator interp, boolean fillAfter,
                      int repeatCount, int repeatMode) {
        //x轴初始时值;x轴缩放后的值;y轴初始时值;y轴缩放后的值;x轴的中心,x轴轴心值/2;y轴的中心，y轴坐标值/2
        //centerX centerY指定缩放的中心点坐标X,Y,如果指定成0 0点就在左上角，缩放就变成向右下的一角进行动画缩放
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromX, toX,
                fromY, toY, pivotXType,
                pivotXValue, pivotYType,
                pivotYValue);
        scaleAnimation.setFillAfter(fillAfter);
        scaleAnimation.setDuration(duration);
        //延迟时间控制
        scaleAnimation.setStartOffset(offset);
        scaleAnimation.setRepeatCount(repeatCount);
        scaleAnimation.setRepeatMode(repeatMode);
        if (interp != null) {
            scaleAnimation.setInterpolator(interp);
        }
        return scaleAnimation;
    }

    /**
     * @param fromDegrees 开始旋转角度
     * @param toDegrees   结束角度
     * @param pivotXType  旋转轴id值
     * @param pivotXValue 旋转轴X轴坐标
     * @param pivotYType  旋转轴id值
     * @param pivotYValue Y旋转轴Y轴坐标
     * @param duration    持续时间
     * @param offset      开始时间偏移量
     * @param interp      控制动画的运动状态
     * @param fillAfter   动画执行后是否保持执行后的状态,true保持
     * @param repeatMode  循环的模式
     * @return 旋转动画
     */
    public RotateAnimation setRotateAnimation(float fromDegrees, float toDegrees,
                                              int pivotXType, float pivotXValue,
                                              int pivotYType, float pivotYValue,
                                              long duration, long offset, Interpolator interp,
                                              boolean fillAfter, int repeatCount, int repeatMode) {
        /**
         * fromDegrees, toDegrees 初始和最终旋转角度
         * pivotXType pivotYType 旋转中心点:取值RotateAnimation.RELATIVE_TO_SELF
         * pivotXValue, pivotYValue 旋转中心点坐标
         */
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees,
                pivotXType, pivotXValue,
                pivotYType, pivotYValue);
        //动画执行后保持最终状态结束
        rotateAnimation.setFillAfter(fillAfter);
        rotateAnimation.setDuration(duration);
        //延迟控制
        rotateAnimation.setStartOffset(offset);
        if (interp != null) {
            rotateAnimation.setInterpolator(interp);
        }
        rotateAnimation.setRepeatCount(repeatCount);
        rotateAnimation.setRepeatMode(repeatMode);
        return rotateAnimation;
    }


    /**
     * //淡入动画 0 -> 1
     * //淡出动画 1 -> 0
     */
    public AlphaAnimation setAlphaAnimation(float fromAlpha, float toAlpha,
                                            long duration, long offset, Interpolator interp,
                                            boolean fillAfter, int repeatCount, int repeatMode) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        //动画执行后保持最终状态结束
        alphaAnimation.setFillAfter(fillAfter);
        alphaAnimation.setDuration(duration);
        //延迟控制
        alphaAnimation.setStartOffset(offset);
        if (interp != null) {
            alphaAnimation.setInterpolator(interp);
        }
        alphaAnimation.setRepeatCount(repeatCount);
        alphaAnimation.setRepeatMode(repeatMode);
        return alphaAnimation;
    }
}
