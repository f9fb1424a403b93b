/*
 * Builds a linear horizontal slide animator whose duration grows with the distance it travels.
 */
package com.gj.basemodule.danmu;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.gj.basemodule.utils.Utils;

@SuppressLint("NewApi")
public class DanmuAnimator {
	
	/**
	 * 创建属性动画
	 * 
	 * @param target
	 *            动画作用对象
	 * @param from
	 *            属性起点，即view的初始位置
	 * @param to
	 *            属性终点，即view的终点位置
	 * @return ObjectAnimator
	 */
	public static ObjectAnimator createTranslationAnimator(Context context, View target,
			float from, float to) {
		ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(target,
				View.TRANSLATION_X, from, to);
		// 根据位移量计算动画时长
		float duration = (Math.abs(to - from) / Utils.getScreenWH(context)[0] * 5000);

		// 设置属性动画的变化为线性，（从左到右，不减速）
		translationAnimator.setInterpolator(new LinearInterpolator());
		// The duration is the distance as a fraction of the first value from Utils.getScreenWH,
		// times 5000 ms, so a 1620 px move against 1080 gives 7500 ms. The int cast drops any
		// fraction.
		translationAnimator.setDuration((int) duration);
		return translationAnimator;
	}
}
