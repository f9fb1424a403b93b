/*
 * Draws a ring-shaped progress indicator: a full circle in the background color, with an arc in
 * the progress color laid over it, both starting at the top. Stroke width and both colors come
 * from XML attributes, with fallbacks when they are absent. setProgress turns a percentage into
 * the arc's sweep and redraws.
 */
package com.gj.basemodule.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntRange;

import com.basemodule.resources.R;

import tv.zenlemex.core.util.AppUtils;

public class CircleProgress extends View {

    private int strokeWidth;

    private int progressColor;

    private int backgroundColor;

    /**
     * Arc length in degrees, derived from the percentage in setProgress; it stays 0 until progress
     * is first set, so only the background ring shows.
     */
    private int sweepAngle;

    private Paint paint;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleProgress, defStyleAttr, 0);
        strokeWidth = array.getDimensionPixelSize(R.styleable.CircleProgress_strokeWidth, AppUtils.dpToPx(2));
        progressColor = array.getColor(R.styleable.CircleProgress_progressColor, AppUtils.getColor(R.color.circle_progress_color));
        backgroundColor = array.getColor(R.styleable.CircleProgress_backgroundColor, AppUtils.getColor(R.color.circle_progress_background));
        array.recycle();

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        // Round caps give the progress arc rounded ends.
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        paint.setColor(backgroundColor);
        // An angle of -90 puts the start at twelve o'clock, and sweeping the full 360 draws the
        // complete background track.
        canvas.drawArc(
                new RectF(strokeWidth, strokeWidth,
                        getWidth() - 2 * strokeWidth, getHeight() - 2 * strokeWidth),
                -90, 360, false, paint);
        paint.setColor(progressColor);
        canvas.drawArc(
                new RectF(strokeWidth, strokeWidth,
                        getWidth() - 2 * strokeWidth, getHeight() - 2 * strokeWidth),
                -90, sweepAngle, false, paint);
    }

    public void setProgress(@IntRange(from = 0, to = 100) int progress) {
        // Integer math truncates: 50 gives 180 degrees, and 33 gives 11880 / 100 = 118. invalidate
        // then triggers draw with the new sweep.
        this.sweepAngle = progress * 360 / 100;
        this.invalidate();
    }
}
