/*
 * Clips everything its children draw to the layout's bounds with four separately sized rounded
 * corners. The radii come from XML dimension attributes. On every draw, dispatchDraw rebuilds a
 * closed path of straight edges joined by quarter-circle arcs and clips the canvas to it before
 * the children are drawn. The corner helpers outline the wedge between each corner point and its
 * arc, and fill it with the mask paint.
 */
package com.lormedex.calridex.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lormedex.calridex.R;

public class RoundAngleRelativeLayout extends RelativeLayout {

	private Paint maskPaint;
	private Paint plainPaint;

	/**
	 * Radii are in pixels, because getDimension converts units. A value of 0 leaves that corner
	 * square.
	 */
	private float topLeftRadius;

	private float topRightRadius;

	private float bottomLeftRadius;

	private float bottomRightRadius;

	public RoundAngleRelativeLayout(Context context) {
		this(context, null);
	}

	public RoundAngleRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundAngleRelativeLayout(Context context, AttributeSet attrs,
									int defStyle) {
		super(context, attrs, defStyle);

		// A layout built from code passes null attributes, so all radii stay 0 and the clip equals
		// the plain bounds.
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.RoundAngleRelativeLayout);
			topLeftRadius = typedArray.getDimension(
					R.styleable.RoundAngleRelativeLayout_topLeftRadius, 0);
			topRightRadius = typedArray.getDimension(
					R.styleable.RoundAngleRelativeLayout_topRightRadius, 0);
			bottomLeftRadius = typedArray.getDimension(
					R.styleable.RoundAngleRelativeLayout_bottomLeftRadius, 0);
			bottomRightRadius = typedArray.getDimension(
					R.styleable.RoundAngleRelativeLayout_bottomRightRadius, 0);
			typedArray.recycle();
		}

		maskPaint = new Paint();
		maskPaint.setColor(Color.WHITE);
		maskPaint.setAntiAlias(true);
		maskPaint.setStyle(Paint.Style.FILL);
		// DST_OUT makes whatever this paint fills remove existing pixels instead of painting
		// white.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		plainPaint = new Paint();
		plainPaint.setXfermode(null);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {

		// Size is read on each draw, so the path follows layout changes.
		int width = getWidth();
		int height = getHeight();

		Path clipPath = new Path();
		// Each arc's oval is a square of side 2r sitting in its corner. For example, a top-left r
		// of 10 gives the box (0,0,20,20), centred at (10,10).
		RectF topLeftRectF = new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2);
		RectF topRightRectF = new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2);
		RectF bottomRightRectF = new RectF(width - bottomRightRadius * 2, height
				- bottomRightRadius * 2, width, height);
		RectF bottomLeftRectF = new RectF(0, height - bottomLeftRadius * 2,
				bottomLeftRadius * 2, height);

		// With y pointing down, angles run clockwise: -180 is the box's left point and -90 its
		// top. The first arc therefore goes from (0,r) to (r,0), and each later arc continues
		// clockwise around the rectangle.
		clipPath.moveTo(0, topLeftRadius);
		clipPath.arcTo(topLeftRectF, -180, 90);

		clipPath.lineTo(width - topRightRadius, 0);
		clipPath.arcTo(topRightRectF, -90, 90);

		clipPath.lineTo(width, height - bottomRightRadius);
		clipPath.arcTo(bottomRightRectF, 0, 90);

		clipPath.lineTo(bottomLeftRadius, height);
		clipPath.arcTo(bottomLeftRectF, 90, 90);

		// Closing joins the bottom-left arc's end, (0, height - r), back to the start point with
		// the left edge.
		clipPath.close();
		canvas.clipPath(clipPath);

		// Children draw after the clip, so only pixels inside the rounded shape survive. The
		// background has already been drawn by draw(), so it is not clipped.
		super.dispatchDraw(canvas);
	}

	/**
	 * The path runs from (0,r) to the corner and on to (r,0), then arcs back to (0,r). Filled with
	 * maskPaint, this covers the area outside the rounded corner. A radius of 0 draws nothing.
	 */
	private void drawTopLeftCorner(Canvas canvas) {
		if (topLeftRadius > 0) {
			Path dstout_path = new Path();
			dstout_path.moveTo(0, topLeftRadius);
			dstout_path.lineTo(0, 0);
			dstout_path.lineTo(topLeftRadius, 0);
			dstout_path.arcTo(new RectF(0, 0, 2 * topLeftRadius,
					2 * topLeftRadius), -90, -90);
			dstout_path.close();
			canvas.drawPath(dstout_path, maskPaint);
		}
	}

	private void drawTopRightCorner(Canvas canvas) {
		if (topRightRadius > 0) {
			int width = getWidth();
			Path dstout_path = new Path();
			dstout_path.moveTo(width - topRightRadius, 0);
			dstout_path.lineTo(width, 0);
			dstout_path.lineTo(width, topRightRadius);
			dstout_path.arcTo(new RectF(width - 2 * topRightRadius, 0, width,
					2 * topRightRadius), 0, -90);
			dstout_path.close();
			canvas.drawPath(dstout_path, maskPaint);
		}
	}

	private void drawBottomRightCorner(Canvas canvas) {
		if (bottomRightRadius > 0) {
			int height = getHeight();
			int width = getWidth();
			Path dstout_path = new Path();
			dstout_path.moveTo(width - bottomRightRadius, height);
			dstout_path.lineTo(width, height);
			dstout_path.lineTo(width, height - bottomRightRadius);
			dstout_path.arcTo(new RectF(width - 2 * bottomRightRadius, height
					- 2 * bottomRightRadius, width, height), 0, 90);
			dstout_path.close();
			canvas.drawPath(dstout_path, maskPaint);
		}
	}

	private void drawBottomLeftCorner(Canvas canvas) {
		if (bottomLeftRadius > 0) {
			int height = getHeight();
			Path dstout_path = new Path();
			dstout_path.moveTo(0, height - bottomLeftRadius);
			dstout_path.lineTo(0, height);
			dstout_path.lineTo(bottomLeftRadius, height);
			dstout_path.arcTo(new RectF(0, height - 2 * bottomLeftRadius,
					2 * bottomLeftRadius, height), 90, 90);
			dstout_path.close();
			canvas.drawPath(dstout_path, maskPaint);
		}
	}

}
