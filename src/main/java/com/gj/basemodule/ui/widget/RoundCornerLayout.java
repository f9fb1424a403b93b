package com.gj.basemodule.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.zenlemex.core.util.AppUtils;

/**
 * 圆角容器：把子 View 裁成圆角矩形，可选画一圈描边（颜色可设）
 */
public class RoundCornerLayout extends FrameLayout {

    private static final int DEFAULT_RADIUS_DP = 8;
    private static final int STROKE_WIDTH_DP = 2;

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private boolean showStroke;

    public RoundCornerLayout(Context context) {
        this(context, null);
    }

    public RoundCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = AppUtils.dpToPx(DEFAULT_RADIUS_DP);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(AppUtils.dpToPx(STROKE_WIDTH_DP));
        strokePaint.setColor(Color.WHITE);
        setWillNotDraw(false);
    }

    public void setShowStroke(boolean show) {
        this.showStroke = show;
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
        if (showStroke) {
            float half = strokePaint.getStrokeWidth() / 2;
            rect.inset(half, half);
            canvas.drawRoundRect(rect, radius, radius, strokePaint);
        }
    }
}
