/*
 * Draws a record control. A translucent black disc fills the view's height, with a white 25 dp
 * inner disc, and a red ring arc grows clockwise from the top as progress rises. setProgress
 * clamps to 0..1 and triggers a redraw. Every shape is centred on the view's centre.
 */
package com.lormedex.calridex.live.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import tv.zenlemex.core.util.AppUtils;

public class RecordButton extends View {

    private Paint ringPaint;
    private Paint fillPaint;

    private float progress;

    private RectF arcBounds;

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * The ring uses a 3 dp square-capped stroke, while the single fill paint serves both discs and
     * is recoloured before each draw.
     */
    private void initPaints() {
        ringPaint = new Paint();
        ringPaint.setColor(0xFFFF506D);
        ringPaint.setStrokeCap(Paint.Cap.SQUARE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(AppUtils.dpToPx(3));
        ringPaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // translucent background
        fillPaint.setColor(0x33000000);
        // The radius is half the height, so the disc touches the edges of a square view; in a
        // wider view it stays centred horizontally.
        canvas.drawCircle(getMeasuredWidth() * 0.5f, getMeasuredHeight() * 0.5f,
                getMeasuredHeight() * 0.5f, fillPaint);

        // white inner
        fillPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(getMeasuredWidth() * 0.5f, getMeasuredHeight() * 0.5f,
                AppUtils.dpToPx(25), fillPaint);

        // red ring
        if (arcBounds == null) {
            // Cached on the first draw and inset by half the stroke so that the 3 dp ring stays
            // inside the view.
            float halfStroke = ringPaint.getStrokeWidth() * 0.5f;
            arcBounds = new RectF(halfStroke, halfStroke, getMeasuredWidth() - halfStroke,
                    getMeasuredHeight() - halfStroke);
        }
        // Example: progress 0.5 sweeps 180 degrees from -90, drawing from the top clockwise to the
        // bottom.
        canvas.drawArc(arcBounds, -90f, progress * 360f, false, ringPaint);

    }

    /**
     * Values below 0 or above 1 are clamped, so callers can pass ratios that overshoot.
     */
    public void setProgress(@FloatRange(from = 0.0, to = 1.0) float progress) {
        if (progress < 0) {
            this.progress = 0;
        } else if (progress > 1) {
            this.progress = 1;
        } else {
            this.progress = progress;
        }
        invalidate();
    }

}
