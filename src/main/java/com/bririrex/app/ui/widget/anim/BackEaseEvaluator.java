/*
 * Turns an animation fraction into a Float between two Float values along a curve that overshoots
 * the end value and then settles back onto it.
 */
package com.bririrex.app.ui.widget.anim;

import android.animation.TypeEvaluator;

/**
 * 回弹效果评估类
 *
 */
public class BackEaseEvaluator implements TypeEvaluator {
	float duration = 0;

	/**
	 * 参见Flash Easing 公式
	 */
	public Float ease(float t, float b, float c, float d) {
		float s = 1.70158f;
		// t runs from 0 to d, so this shifts it to the range -1 to 0. At -1 the result is b, at 0
		// it is b+c, and at t=0.7d it is about b+1.08c, which is the overshoot. A duration of zero
		// divides by zero here.
		t = t / d - 1;
		return c * (t * t * (2.70158f * t + s) + 1) + b;
	}

	public Float interpolate(float fraction, Float startValue, Float endValue) {
		return ease((duration * fraction), (float) startValue,
				(float) endValue - (float) startValue, duration);
	}

	public void setDuration(float dr) {
		duration = dr;
	}

	@Override
	public Object evaluate(float fraction, Object startValue, Object endValue) {
		return interpolate(fraction, (Float)startValue, (Float)endValue);
	}

}
