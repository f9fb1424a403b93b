/*
 * Draws the crop window frame as a white one-pixel stroked rectangle, with an optional corner
 * image at each corner. setBounds widens the given rect by half a corner image on every side so
 * the corner images sit centred on the window's corners. draw then narrows it back, so the border
 * traces the rect that was passed in. CropImageView sets the bounds to its crop rect and draws
 * this after the mask.
 */
package com.gj.rong.album.cropimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CropOverlayDrawable extends Drawable {

    private Paint borderPaint = new Paint();

    private Context context;

    private Drawable cornerDrawable;

    public CropOverlayDrawable(Context ctx) {
        super();

        context = ctx;
        initPaint();
    }


    private void initPaint() {
        // setColor replaces the colour set by setARGB, so the stroke is opaque white.
        borderPaint.setARGB(200, 50, 50, 50);
        borderPaint.setStrokeWidth(1);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);
    }

    /**
     * Alpha and colour filter requests are ignored, and the opacity 0 returned below is
     * PixelFormat.UNKNOWN.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    /**
     * These return the corner image's size, and both need cornerDrawable to be set.
     */
    public int getCornerHeight() {
        return cornerDrawable.getIntrinsicHeight();
    }

    public int getCornerWidth() {
        return cornerDrawable.getIntrinsicWidth();
    }

    @Override
    public void draw(Canvas canvas) {
        int left = getBounds().left;
        int top = getBounds().top;
        int right = getBounds().right;
        int bottom = getBounds().bottom;

        int halfCornerWidth = cornerDrawable == null ? 0 : cornerDrawable.getIntrinsicWidth() / 2;
        int halfCornerHeight = cornerDrawable == null ? 0 : cornerDrawable.getIntrinsicHeight() / 2;

        // Undoes the widening from setBounds: a 40 x 40 corner image and a window at 100..400 give
        // bounds 80..420 and a border at 100..400. With no corner image, both halves are 0.
        Rect bRect = new Rect(left + halfCornerWidth, top + halfCornerHeight, right - halfCornerWidth, bottom - halfCornerHeight);
        canvas.drawRect(bRect, borderPaint);

        if (cornerDrawable == null) {
            return;
        }

        // Each corner image is placed flush with one corner of the widened bounds.
        cornerDrawable.setBounds(left, top, left + cornerDrawable.getIntrinsicWidth(), top + cornerDrawable.getIntrinsicHeight());
        cornerDrawable.draw(canvas);

        cornerDrawable.setBounds(right - cornerDrawable.getIntrinsicWidth(), top, right, top + cornerDrawable.getIntrinsicHeight());
        cornerDrawable.draw(canvas);

        cornerDrawable.setBounds(left, bottom - cornerDrawable.getIntrinsicHeight(), left + cornerDrawable.getIntrinsicWidth(), bottom);
        cornerDrawable.draw(canvas);

        cornerDrawable.setBounds(right - cornerDrawable.getIntrinsicWidth(), bottom - cornerDrawable.getIntrinsicHeight(), right, bottom);
        cornerDrawable.draw(canvas);
    }

    @Override
    public void setBounds(Rect bounds) {
        int halfWidth = cornerDrawable == null ? 0 : cornerDrawable.getIntrinsicWidth() / 2;
        int halfHeight = cornerDrawable == null ? 0 : cornerDrawable.getIntrinsicHeight() / 2;
        super.setBounds(new Rect(bounds.left - halfWidth, bounds.top - halfHeight, bounds.right + halfWidth, bounds.bottom + halfHeight));
    }
}
