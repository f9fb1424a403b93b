/*
 * Draws the crop frame's border and, when a handle drawable is present, a handle at each corner.
 * setBounds widens the given rect by half a handle's size on each side and draw shrinks it back,
 * so the border lands on the requested rect and each handle is centered on one of its corners.
 */
package com.gj.basemodule.select_photo.cropimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CropOverlayDrawable extends Drawable {

	/**
	 * The white color set later replaces the ARGB value set first.
	 */
	private Paint borderPaint = new Paint();
	/**
	 * Corner handle image; while it is null, insets are zero and no handles are drawn.
	 */
	private Drawable handleDrawable;

	private Context context;

	public CropOverlayDrawable(Context context){
		super();
		borderPaint.setARGB(200, 50, 50, 50);
		borderPaint.setStrokeWidth(1.0f);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(Color.WHITE);
		this.context = context;

		init();
	}

	public int getHandleHeight(){
		return handleDrawable.getIntrinsicHeight();
	}

	public int getHandleWidth(){
		return handleDrawable.getIntrinsicWidth();
	}

	private void init(){
	}

	@Override
	public void draw(Canvas canvas) {
		int left = getBounds().left;
		int top = getBounds().top;
		int right = getBounds().right;
		int bottom = getBounds().bottom;

		// Half-handle insets undo the margin added in setBounds, so the border sits on the
		// original rect.
		int handleCenterX = handleDrawable == null ? 0 : handleDrawable.getIntrinsicWidth()/2;
		int handleCenterY = handleDrawable == null ? 0 : handleDrawable.getIntrinsicHeight()/2;

		Rect r = new Rect(
				left+handleCenterX,
				top+handleCenterY,
				right-handleCenterX,
				bottom-handleCenterY
				);
		canvas.drawRect(r, borderPaint);

		if(handleDrawable != null){
			// Handles go at the widened bounds' corners, centered on the border's corners.
			handleDrawable.setBounds(left, top, left + handleDrawable.getIntrinsicWidth(), top + handleDrawable.getIntrinsicHeight());
			handleDrawable.draw(canvas);

			handleDrawable.setBounds(right - handleDrawable.getIntrinsicWidth(), top, right, top + handleDrawable.getIntrinsicHeight());
			handleDrawable.draw(canvas);

			handleDrawable.setBounds(left, bottom - handleDrawable.getIntrinsicHeight(), left + handleDrawable.getIntrinsicWidth(), bottom);
			handleDrawable.draw(canvas);

			handleDrawable.setBounds(right - handleDrawable.getIntrinsicWidth(), bottom - handleDrawable.getIntrinsicHeight(), right, bottom);
			handleDrawable.draw(canvas);
		}
	}

	@Override
	public int getOpacity() {
		// UNKNOWN makes no claim about transparency.
		return PixelFormat.UNKNOWN;
	}

	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {

	}

	@Override
	public void setBounds(Rect bounds) {
		// With a 20px handle, a frame at (100,100) gets bounds starting at (90,90).
		int handleCenterX = handleDrawable == null ? 0 : handleDrawable.getIntrinsicWidth()/2;
		int handleCenterY = handleDrawable == null ? 0 : handleDrawable.getIntrinsicHeight()/2;
		Rect r = new Rect(
				bounds.left - handleCenterX,
				bounds.top - handleCenterY,
				bounds.right + handleCenterX,
				bounds.bottom + handleCenterY
				);
		super.setBounds(r);
	}

}
