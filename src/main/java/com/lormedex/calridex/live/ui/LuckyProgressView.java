/*
 * Draws a circular progress indicator. It first draws a white stroked ring across the view's
 * height, then an arc over it that starts at the top and sweeps clockwise in proportion to
 * progress. setProgress clamps the value to 0..1 and requests a redraw. onDraw reuses one paint
 * for both strokes and recolours it before each.
 */
package com.lormedex.calridex.live.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import tv.zenlemex.core.util.AppUtils;

public class LuckyProgressView extends View {

    private Paint               paint;

    private float               progress;

    private RectF               arcBounds;

    public LuckyProgressView(Context context) {
        this(context, null);
    }

    public LuckyProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * A single stroked, anti-aliased 2 dp paint serves both the ring and the arc; a stroke is
     * centred on its path, so shapes are inset by half its width.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(AppUtils.dpToPx(2));
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // white background
        paint.setColor(Color.WHITE);
        canvas.drawCircle(getMeasuredWidth() * 0.5f, getMeasuredHeight() * 0.5f,
                getMeasuredHeight() * 0.5f - paint.getStrokeWidth() * 0.5f, paint);

        // progress arc
        if (arcBounds == null) {
            // Computed once on the first draw and then cached; the half-stroke inset keeps the
            // arc's line inside the view's edges.
            float halfStroke = paint.getStrokeWidth() * 0.5f;
            arcBounds = new RectF(halfStroke, halfStroke, getMeasuredWidth() - halfStroke,
                    getMeasuredHeight() - halfStroke);
        }
        paint.setColor(0xFF7E28FF);
        // The sweep is progress times 360 degrees, starting from -90, which is the top; for
        // example, 0.25 draws a 90-degree arc from the top to the right side.
        canvas.drawArc(arcBounds, -90f, progress * 360f, false, paint);

    }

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
