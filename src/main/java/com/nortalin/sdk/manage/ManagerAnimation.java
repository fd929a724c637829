package com.nortalin.sdk.manage;

import android.view.animation.AlphaAnimation;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 动画管理类
 * 
 */
public class ManagerAnimation 
{
	/**
	 * Shared instance, created on the first getMethod call and returned on every later one.
	 */
	public static ManagerAnimation animationManager = null;
	
	/**
	 * 
	 * @return 返回一个单例模式的ManagerAnimation
	 */
	public static ManagerAnimation getMethod() 
	{
		if (animationManager == null) {
			animationManager = new ManagerAnimation();
		}
		return animationManager;
	}

	/**
	 * 设置平移动画
	 * 
	 * @param fromXDelta 开始X坐标
	 * @param toXDelta 结束X坐标
	 * @param fromYDelta 开始Y坐标
	 * @param toYDelta 结束Y坐标
	 * @param duration 周期执行时间
	 * @param startoffset 延时执行时间
	 * @param mInterpolator 插入器
	 * @param fillAfter 是否停留在终值状态
	 * @param repeatCount 重复次数 -1为无限循环
	 * @param repeatMode 重复模式，RESTART:1为重新开始，REVERSE:2为循环模式
	 * @return 一个平移动画TranslateAnimation对象
	 */
	public TranslateAnimation setTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta,
			float toYDelta, long duration, long startoffset, Interpolator mInterpolator, boolean fillAfter,
			int repeatCount, int repeatMode) 
	{
		// The delta constructor works in absolute pixels offset from the view's own position, e.g.
		// 0 to 100 moves it 100 px right.
		TranslateAnimation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		// With fillAfter true the view is drawn at the end state, but its real bounds and touch
		// area stay where they were.
		translateAnimation.setFillAfter(fillAfter);
		translateAnimation.setDuration(duration);
		translateAnimation.setStartOffset(startoffset);
		// repeatCount counts extra runs. A value of 2 plays three times, so a 300 ms duration
		// gives 900 ms of motion. A value of -1 loops until cancelled.
		translateAnimation.setRepeatCount(repeatCount);
		translateAnimation.setRepeatMode(repeatMode);
		// A null interpolator is skipped, leaving the animation's default in place.
		if (mInterpolator != null) {
			translateAnimation.setInterpolator(mInterpolator);
		}
		return translateAnimation;
	}

	/**
	 * 设置平移动画
	 * 
	 * @param fromXType 开始X坐标计算方式 ABSOLUTE:0为绝对坐标,RELATIVE_TO_SELF:1为相对控件自身.RELATIVE_TO_PARENT:2为相对父容器
	 * @param fromXValue 开始X坐标
	 * @param toXType 结束X坐标计算方式 ABSOLUTE:0为绝对坐标,RELATIVE_TO_SELF:1为相对控件自身.RELATIVE_TO_PARENT:2为相对父容器
	 * @param toXValue 结束X坐标
	 * @param fromYType 开始Y坐标计算方式 ABSOLUTE:0为绝对坐标,RELATIVE_TO_SELF:1为相对控件自身.RELATIVE_TO_PARENT:2为相对父容器
	 * @param fromYValue 开始Y坐标
	 * @param toYType 结束Y坐标计算方式 ABSOLUTE:0为绝对坐标,RELATIVE_TO_SELF:1为相对控件自身.RELATIVE_TO_PARENT:2为相对父容器
	 * @param toYValue 结束Y坐标
	 * @param duration 周期执行时间
	 * @param startoffset 延时执行时间
	 * @param mInterpolator 插入器
	 * @param fillAfter 是否停留在终值状态
	 * @param repeatCount 重复次数 -1为无限循环
	 * @param repeatMode 重复模式，RESTART:1为重新开始，REVERSE:2为循环模式
	 * @return 一个平移动画TranslateAnimation对象
	 */
	public TranslateAnimation setTranslateAnimation(int fromXType, float fromXValue, int toXType, float toXValue,
			int fromYType, float fromYValue, int toYType, float toYValue, long duration, long startoffset,
			Interpolator mInterpolator, boolean fillAfter, int repeatCount, int repeatMode) 
	{
		// Types 0, 1 and 2 read each value as absolute pixels, or as a fraction of the view's or
		// the parent's size. RELATIVE_TO_SELF from 0 to 1.0 on a 200 px wide view moves it 200 px.
		TranslateAnimation translateAnimation = new TranslateAnimation(fromXType, fromXValue, toXType, toXValue,fromYType, fromYValue, toYType, toYValue);
		translateAnimation.setFillAfter(fillAfter);
		translateAnimation.setDuration(duration);
		translateAnimation.setStartOffset(startoffset);
		translateAnimation.setRepeatCount(repeatCount);
		translateAnimation.setRepeatMode(repeatMode);
		if (mInterpolator != null) {
			translateAnimation.setInterpolator(mInterpolator);
		}
		return translateAnimation;
	}

	/**
	 * 设置组合平移动画
	 * 
	 * @param fromXDelta 开始X坐标
	 * @param toXDelta 结束X坐标
	 * @param fromYDelta 开始Y坐标
	 * @param toYDelta 结束Y坐标
	 * @param duration 周期执行时间
	 * @param startoffset 延时执行时间
	 * @param mInterpolator 插入器
	 * @param repeatCount 重复次数 -1为无限循环
	 * @param repeatMode 重复模式，RESTART:1为重新开始，REVERSE:2为循环模式
	 * @return 一个组合平移动画动画AnimatorSet对象
	 */
	public AnimatorSet setAnimatorSetTranslate(float fromXDelta, float toXDelta, float fromYDelta,
			float toYDelta, long duration, long startoffset, Interpolator mInterpolator, int repeatCount,
			int repeatMode) 
	{
		// Property animators change the view's translation itself, so there is no fillAfter option
		// here and the view stays at the end values.
		AnimatorSet mAnimatorSet = new AnimatorSet();

		// Both animators have a null target, so the returned set moves nothing until a target is
		// set on it.
		ObjectAnimator mObjectAnimator1 = ObjectAnimator.ofFloat(null, "translationX", fromXDelta, toXDelta);
		ObjectAnimator mObjectAnimator2 = ObjectAnimator.ofFloat(null, "translationY", fromYDelta, toYDelta);

		mObjectAnimator1.setInterpolator(mInterpolator);
		mObjectAnimator2.setInterpolator(mInterpolator);

		mObjectAnimator1.setDuration(duration);
		mObjectAnimator2.setDuration(duration);

		mObjectAnimator1.setStartDelay(startoffset);
		mObjectAnimator2.setStartDelay(startoffset);

		mObjectAnimator1.setRepeatCount(repeatCount);
		mObjectAnimator2.setRepeatCount(repeatCount);

		mObjectAnimator1.setRepeatMode(repeatMode);
		mObjectAnimator2.setRepeatMode(repeatMode);

		// Both axes share duration, delay, interpolator and repeat settings, so playTogether keeps
		// them in step and the path is a straight line.
		mAnimatorSet.playTogether(mObjectAnimator1, mObjectAnimator2);

		return mAnimatorSet;
	}

	/**
	 * 设置缩放动画
	 * 
	 * @param fromX X开始坐标
	 * @param toX X结束坐标
	 * @param fromY Y开始坐标
	 * @param toY Y结束坐标
	 * @param pivotXType 中心点X开始坐标类型
	 * @param pivotXValue 中心点X开始坐标
	 * @param pivotYType 中心点Y开始坐标类型
	 * @param pivotYValue 中心点Y开始坐标
	 * @param duration 周期执行时间
	 * @param startoffset 延时执行时间
	 * @param mInterpolator 插入器
	 * @param fillAfter 是否停留在终值状态
	 * @param repeatCount 重复次数 -1为无限循环
	 * @param repeatMode 重复模式，RESTART:1为重新开始，REVERSE:2为循环模式
	 * @return 一个缩放动画ScaleAnimation对象
	 */
	public ScaleAnimation setScaleAnimation(float fromX, float toX, float fromY, float toY, int pivotXType,
			float pivotXValue, int pivotYType, float pivotYValue, long duration, long startoffset,
			Interpolator mInterpolator, boolean fillAfter, int repeatCount, int repeatMode) 
	{
		// Scale 1.0 is natural size. From 1.0 to 2.0 with RELATIVE_TO_SELF pivots at 0.5, the view
		// doubles around its centre.
		ScaleAnimation scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
		scaleAnimation.setFillAfter(fillAfter);
		scaleAnimation.setDuration(duration);
		scaleAnimation.setStartOffset(startoffset);
		scaleAnimation.setRepeatCount(repeatCount);
		scaleAnimation.setRepeatMode(repeatMode);
		if (mInterpolator != null) {
			scaleAnimation.setInterpolator(mInterpolator);
		}
		return scaleAnimation;
	}

	/**
	 * 设置旋转动画
	 * 
	 * @param fromDegrees 开始角度
	 * @param toDegrees 结束角度
	 * @param pivotXType 中心点X开始坐标类型
	 * @param pivotXValue 中心点X开始坐标
	 * @param pivotYType 中心点Y开始坐标类型
	 * @param pivotYValue 中心点Y开始坐标
	 * @param duration 周期执行时间
	 * @param startoffset 延时执行时间
	 * @param mInterpolator 插入器
	 * @param fillAfter 是否停留在终值状态
	 * @param repeatCount 重复次数 -1为无限循环
	 * @param repeatMode 重复模式，RESTART:1为重新开始，REVERSE:2为循环模式
	 * @return 一个旋转动画RotateAnimation对象
	 */
	public RotateAnimation setRotateAnimation(float fromDegrees, float toDegrees, int pivotXType,
			float pivotXValue, int pivotYType, float pivotYValue, long duration, long startoffset,
			Interpolator mInterpolator, boolean fillAfter, int repeatCount, int repeatMode) 
	{
		// Degrees, positive clockwise. 0 to 360 with repeatCount -1 spins the view continuously.
		RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, pivotXType, pivotXValue,
				pivotYType, pivotYValue);
		rotateAnimation.setFillAfter(fillAfter);
		rotateAnimation.setDuration(duration);
		rotateAnimation.setStartOffset(startoffset);
		if (mInterpolator != null) {
			rotateAnimation.setInterpolator(mInterpolator);
		}
		rotateAnimation.setRepeatCount(repeatCount);
		rotateAnimation.setRepeatMode(repeatMode);
		return rotateAnimation;
	}

	/**
	 * 设置透明动画
	 * 
	 * @param fromAlpha 开始透明度
	 * @param toAlpha 结束透明度
	 * @param duration 周期执行时间
	 * @param startoffset 延时执行时间
	 * @param mInterpolator 插入器
	 * @param fillAfter 是否停留在终值状态
	 * @param repeatCount 重复次数 -1为无限循环
	 * @param repeatMode 重复模式，RESTART:1为重新开始，REVERSE:2为循环模式
	 * @return 一个透明动画AlphaAnimation对象
	 */
	public AlphaAnimation setAlphaAnimation(float fromAlpha, float toAlpha, long duration,
			long startoffset, Interpolator mInterpolator, boolean fillAfter, int repeatCount, int repeatMode) 
	{
		// Alpha runs from 0.0, fully transparent, to 1.0, opaque. Without fillAfter the view
		// returns to its own alpha at the end.
		AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
		alphaAnimation.setFillAfter(fillAfter);
		alphaAnimation.setDuration(duration);
		alphaAnimation.setStartOffset(startoffset);
		if (mInterpolator != null) {
			alphaAnimation.setInterpolator(mInterpolator);
		}
		alphaAnimation.setRepeatCount(repeatCount);
		alphaAnimation.setRepeatMode(repeatMode);
		return alphaAnimation;
	}
}
