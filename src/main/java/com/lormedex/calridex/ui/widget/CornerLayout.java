/*
 * Clips a LinearLayout and its children to a rounded rectangle whose four corner radii are read
 * separately from XML attributes. Each time the size changes, onSizeChanged rebuilds a cached Path
 * from the padded bounds and the radii. draw then clips the canvas to that path before the normal
 * drawing. When all four radii are zero, no clip is applied.
 */
package com.lormedex.calridex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lormedex.calridex.R;

/**
 * Per view the corner radius, by default the View draws a rectangular background, this layout allows to define 4 different corner radius: topLeft, topRight, bottomRight and bottomLeft 自定义圆角layout
 */
public class CornerLayout extends LinearLayout {

    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;
    private RectF bounds;
    private Path clipPath;

    public CornerLayout(Context context) {
        this(context, null);
    }

    public CornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clears the will-not-draw flag so this layout's own draw pass, where the clip is applied,
        // runs even without a background.
        setWillNotDraw(false);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CornerLayout);
        topLeftRadius = typedArray.getDimensionPixelSize(R.styleable.CornerLayout_top_left_radius, 0);
        topRightRadius = typedArray.getDimensionPixelSize(R.styleable.CornerLayout_top_right_radius, 0);
        bottomLeftRadius = typedArray.getDimensionPixelSize(R.styleable.CornerLayout_bottom_left_radius, 0);
        bottomRightRadius = typedArray.getDimensionPixelSize(R.styleable.CornerLayout_bottom_right_radius, 0);
        typedArray.recycle();
        bounds = new RectF();
        clipPath = new Path();
    }

    @Override
    public void draw(Canvas canvas) {
        if (topLeftRadius == 0 && topRightRadius == 0 && bottomLeftRadius == 0 && bottomRightRadius == 0) {
            super.draw(canvas);
            return;
        }
        canvas.clipPath(clipPath);
        super.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The rectangle sits inside the padding, so the padding area is clipped away too; a
        // 200x100 view with 10px padding gives (10, 10, 190, 90).
        bounds.left = getPaddingLeft();
        bounds.top = getPaddingTop();
        bounds.right = getWidth() - getPaddingRight();
        bounds.bottom = getHeight() - getPaddingBottom();

        // addRoundRect expects x and y radius pairs clockwise from the top-left: top-left,
        // top-right, bottom-right, bottom-left. Each corner fills both of its slots with the same
        // value, giving circular corners.
        float[] array = new float[8];
        array[0] = topLeftRadius;
        array[1] = topLeftRadius;

        array[2] = topRightRadius;
        array[3] = topRightRadius;

        array[4] = bottomRightRadius;
        array[5] = bottomRightRadius;

        array[6] = bottomLeftRadius;
        array[7] = bottomLeftRadius;

        clipPath.reset();
        clipPath.addRoundRect(bounds, array, Path.Direction.CW);
    }
}
