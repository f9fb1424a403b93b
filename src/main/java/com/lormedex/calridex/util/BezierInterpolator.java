/*
 * Maps animation progress through a cubic Bezier curve from (0,0) to (1,1), with the two given
 * control points. getInterpolation first finds the curve parameter t whose x equals the input,
 * using Newton steps, then returns y at that t.
 */
package com.lormedex.calridex.util;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class BezierInterpolator implements Interpolator {

    protected PointF mStartPoint;
    protected PointF mEndPoint;
    protected PointF cubicCoeff = new PointF();
    protected PointF quadCoeff  = new PointF();
    protected PointF linearCoeff= new PointF();

    public BezierInterpolator(PointF startPoint, PointF endPoint) throws IllegalArgumentException {

        // Only x is bounded to [0,1]; y may lie outside it, so the output can overshoot.
        if (startPoint.x < 0 || startPoint.x > 1) {
            throw new IllegalArgumentException("startX value must be in the range [0, 1]");
        }
        if (endPoint.x < 0 || endPoint.x > 1) {
            throw new IllegalArgumentException("endX value must be in the range [0, 1]");
        }

        this.mStartPoint = startPoint;
        this.mEndPoint = endPoint;
    }

    public BezierInterpolator(float startX, float startY, float endX, float endY) {
        this(new PointF(startX,startY), new PointF(endX,endY));
    }

    public BezierInterpolator(double startX, double startY, double endX, double endY) {
        this((float)startX, (float)startY, (float)endX, (float)endY);
    }

    /**
     * Recomputes the x coefficients on every call into shared fields that slopeX reads, so slopeX
     * is only valid after sampleX.
     */
    private float sampleX(float t){
        linearCoeff.x = 3 * mStartPoint.x;
        quadCoeff.x = 3 * (mEndPoint.x - mStartPoint.x) - linearCoeff.x;
        cubicCoeff.x = 1 - linearCoeff.x - quadCoeff.x;
        return ((cubicCoeff.x * t + quadCoeff.x) * t + linearCoeff.x) * t;
    }

    private float slopeX(float t){
        return linearCoeff.x + t * (2 * quadCoeff.x + 3 * cubicCoeff.x * t);
    }

    protected float sampleY(float t){
        linearCoeff.y = 3 * mStartPoint.y;
        quadCoeff.y = 3 * (mEndPoint.y - mStartPoint.y) - linearCoeff.y;
        cubicCoeff.y = 1 - linearCoeff.y - quadCoeff.y;

        return ((cubicCoeff.y * t + quadCoeff.y) * t + linearCoeff.y) * t;
    }

    /**
     * Starts at t = x and takes at most 13 Newton steps, stopping once x(t) is within 0.001; with
     * control points (0,0) and (1,1), x(t) = 3t² - 2t³, and x = 0.5 stops at once with t = 0.5.
     */
    protected float solveT(float x) {
        float t = x;
        for (int i = 1; i < 14; i++){
            float diffX = (sampleX(t) - x);
            if (Math.abs(diffX) < 0.001){ break; }
            t -= diffX / slopeX(t);
        }

        return t;
    }

    @Override
    public float getInterpolation(float x) {
        float t = solveT(x);
        return sampleY(t);
    }
}
