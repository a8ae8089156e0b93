/*
 * Extends ScaleAnimation so that, on each frame, it also keeps the current x and y scale factors,
 * which callers can read back through the two getters. Until the first frame has been applied,
 * both getters return 0.
 */
package com.iflytek.news.ui.common;

import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

/**
 * 一个可返回评估之后的x/y方向ScaleAnimation<br/>
 * 主要实现的接口很少,请参考ScaleAnimation实现
 */
public class SizeEvaluateScaleAnimation extends ScaleAnimation {

	private double mFromX;
	private double mToX;
	private double mEvaluatedProgressX;
	private double mFromY;
	private double mToY;
	private double mEvaluatedProgressY;
	private static final String TAG = "XProgressView_SizeEvaluateScaleAnimation";
	

	public SizeEvaluateScaleAnimation(float fromX, float toX, float fromY, float toY,
			int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
		super(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
		mFromX = fromX;
		mToX = toX;
		mFromY = fromY;
		mToY = toY;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		//评估x/y方向的可插值x/y
		mEvaluatedProgressX = mFromX * (1 - interpolatedTime) + mToX * interpolatedTime;
		mEvaluatedProgressY = mFromY * (1 - interpolatedTime) + mToY * interpolatedTime;
	}

	/**
	 * 获取当前x方向的scale 系数
	 * @return
	 */
	public float getEvaluatedProgressFactorX() {
		return (float)mEvaluatedProgressX;
	}
	/**
	 * 获取当前y方向的scale 系数
	 * @return
	 */
	public float getEvaluatedProgressFactorY() {
		return (float)mEvaluatedProgressY;
	}
	
}
