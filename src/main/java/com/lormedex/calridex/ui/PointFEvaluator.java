package com.lormedex.calridex.ui;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * This evaluator can be used to perform type interpolation between <code>PointF</code> values.
 */
public class PointFEvaluator implements TypeEvaluator<PointF> {

	public PointFEvaluator() {
	}

	/**
	 * This function returns the result of linearly interpolating the start and end PointF
	 * values, with <code>fraction</code> representing the proportion between the
	 * start and end values. The calculation is a simple parametric calculation on
	 * each of the separate
	 * values in the PointF object.
	 *
	 * @param fraction   The fraction from the starting to the ending values
	 * @param startValue The start value.
	 * @param endValue   The end value.
	 * @return A linear interpolation between the start and end values, given the
	 *         <code>fraction</code> parameter.
	 */
	@Override
	public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
		// A new PointF is made on every call, so callers may keep each result.
		PointF point = new PointF();
		// Each axis is interpolated on its own. Start (0,0), end (10,20) and fraction 0.5 give
		// (5,10). Fractions outside 0 to 1 extrapolate past the ends.
		point.x = startValue.x + fraction * (endValue.x - startValue.x);
		point.y = startValue.y + fraction * (endValue.y - startValue.y);
		return point;
	}
}
