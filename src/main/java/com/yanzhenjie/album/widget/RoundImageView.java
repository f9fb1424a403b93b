/*
 * An image view that clips its drawing to a rounded rectangle. The corner radius comes from the
 * round_radius attribute in pixels and defaults to 0. onLayout stores the view size, and onDraw
 * builds a path from straight edges and quadratic corners from that size. It clips the canvas to
 * the path before the base class draws the image.
 */
package com.yanzhenjie.album.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.yanzhenjie.album.R;

public class RoundImageView extends AppCompatImageView {

    private int radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Below API 18, canvas clipPath is not supported with hardware acceleration, so the view
        // falls back to a software layer.
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // A missing attribute gives radius 0, which produces a plain rectangular clip.
        radius = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_round_radius, 0);
        typedArray.recycle();

    }

    /**
     * Sizes cached by onLayout. They stay 0 until the first layout, so no clipping happens before
     * then.
     */
    float width, height;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping only happens when both sides exceed the radius. For a 100×80 view with radius
        // 10, the top edge runs from x=10 to x=90 and each corner bends over 10 px.
        if (width > radius && height > radius) {
            //按圆角半径裁剪绘制区域
            Path path = new Path();
            path.moveTo(radius, 0);
            path.lineTo(width - radius, 0);
            // The control point sits on the true corner, so each corner is a quadratic curve close
            // to a quarter circle.
            path.quadTo(width, 0, width, radius);
            path.lineTo(width, height - radius);
            path.quadTo(width, height, width - radius, height);
            path.lineTo(radius, height);
            path.quadTo(0, height, 0, height - radius);
            path.lineTo(0, radius);
            path.quadTo(0, 0, radius, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
