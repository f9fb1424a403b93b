/*
 * Shows a bitmap behind a fixed crop frame, lets the user pan it with one finger and pinch-zoom it
 * with two, and cuts the framed area out as a new bitmap. setBitmap must come first: it stores the
 * image and frame size and sets needsLayout, so the next onDraw runs updateBounds to center both
 * the image rect (cropRect) and the frame (frameRect). onTouchEvent then moves or resizes
 * cropRect, and on release animateToBounds slides it back wherever an image edge has moved inside
 * the frame. getCropImage maps frameRect from screen coordinates into source-bitmap pixels.
 */
package com.gj.basemodule.select_photo.cropimage;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lormedex.calridex.R;

import tv.zenlemex.core.util.AppUtils;

public class CropImageView extends View {

    /**
     * Touch states: modeNone is one-finger panning, modeDrag marks that two pointers were just
     * recorded, and modeZoom is pinch scaling on later multi-pointer events.
     */
    private final int modeNone = 1;
    private final int modeDrag = 2;
    private final int modeZoom = 3;
    protected Context context;
    protected BitmapDrawable imageDrawable;
    protected CropOverlayDrawable overlayDrawable;
    /**
     * Frame size in pixels used until setBitmap supplies one.
     */
    private final int defaultWidth = 300;
    private final int defaultHeight = 300;
    private Bitmap sourceBitmap;
    /**
     * Intrinsic width divided by height, set in updateBounds and used to derive heights while
     * zooming.
     */
    protected float aspectRatio = 0.0f;
    /**
     * Scale limits relative to the intrinsic size, recomputed by updateScaleLimits.
     */
    protected float maxScale = 5.0f;
    protected float minScale = 0.333333f;
    /**
     * On-screen bounds of the displayed image, moved by panning and zooming.
     */
    protected Rect cropRect = new Rect();
    /**
     * Crop frame in view coordinates, centered and fitted into the view.
     */
    protected Rect frameRect = new Rect();
    /**
     * When true, the next updateBounds recenters the image and frame.
     */
    protected boolean needsLayout = true;
    /**
     * Last single-finger position, the base for computing pan offsets.
     */
    private float lastTouchX = 0.0f;
    private float lastTouchY = 0.0f;
    /**
     * First two pointer positions from the previous zoom step.
     */
    private float pointer0X = 0.0f;
    private float pointer0Y = 0.0f;
    private float pointer1X = 0.0f;
    private float pointer1Y = 0.0f;
    private int touchMode = modeNone;
    /**
     * Crop frame size in pixels, taken from setBitmap's aspect arguments.
     */
    private int cropWidth = defaultWidth;
    private int cropHeight = defaultHeight;

    public CropImageView(Context context) {
        super(context);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 设置图片最大&小倍数
     */
    private void updateScaleLimits() {
        if (imageDrawable == null) return;

        // The image must cover the frame on both axes, so the larger ratio wins, e.g. a 300x300
        // frame on a 600x400 image gives max(0.5, 0.75) = 0.75.
        minScale = Math.max((float) cropWidth / imageDrawable.getIntrinsicWidth(), (float) cropHeight / imageDrawable.getIntrinsicHeight());
        // Keeps at least twice minScale of zoom room; it only ever takes the larger value, so
        // maxScale never shrinks across calls.
        maxScale = Math.max(minScale * 2, maxScale);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void init(Context context) {
        this.context = context;
        //关闭图片硬件加速
        try {
            if (Build.VERSION.SDK_INT >= 11) {
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
            // A failure here is only logged, and the view keeps its default layer type.
            e.printStackTrace();
        }
        overlayDrawable = new CropOverlayDrawable(context);
    }

    //图片回弹到裁剪框内
    private void animateCropTo(final int targetLeft, final int targetTop) {
        // Eases a value from 0 to 1 over 200 ms; each frame moves cropRect by that fraction of its
        // current distance to the target, keeping its size, then redraws.
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        anim.setDuration(200);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                cropRect.offsetTo(
                        (int) (cropRect.left + (targetLeft - cropRect.left) * fraction),
                        (int) (cropRect.top + (targetTop - cropRect.top) * fraction)
                );

                invalidate();
            }
        });
        anim.start();
    }

    //图片回弹到裁剪框内
    protected void animateToBounds() {

        // Starts from the image's current position and changes only the axes where an edge has
        // moved inside the frame.
        int cropLeft = cropRect.left,
                cropTop = cropRect.top;

        boolean needsAnimate = false;

        if (cropLeft > frameRect.left) {
            needsAnimate = true;
            cropLeft = frameRect.left;
        }

        if (cropTop > frameRect.top) {
            needsAnimate = true;
            cropTop = frameRect.top;
        }

        // The right and bottom checks come after the left and top ones, so when both edges are
        // inside, the image is aligned to the frame's right or bottom.
        if (cropRect.left + cropRect.width() < frameRect.left + frameRect.width()) {
            needsAnimate = true;
            cropLeft = frameRect.right - cropRect.width();
        }

        if (cropRect.top + cropRect.height() < frameRect.top + frameRect.height()) {
            needsAnimate = true;
            cropTop = frameRect.bottom - cropRect.height();
        }

        if (needsAnimate)
            animateCropTo(cropLeft, cropTop);
    }

    protected void updateBounds() {
        if (needsLayout) {
            // Intrinsic size is non-zero here because onDraw returns early otherwise.
            aspectRatio = (float) imageDrawable.getIntrinsicWidth() / imageDrawable.getIntrinsicHeight();

            int drawWidth, drawHeight;
            // A minScale above 1 enlarges the image so it covers the frame; otherwise it is shown
            // at intrinsic size.
            if (minScale > 1f) {
                drawWidth = (int) ((imageDrawable.getIntrinsicWidth() * minScale) + 0.5f);
                drawHeight = (int) ((drawWidth / aspectRatio));
            } else {
                drawWidth = imageDrawable.getIntrinsicWidth();
                drawHeight = imageDrawable.getIntrinsicHeight();
            }
            // Centers the image; it may be larger than the view, giving negative offsets.
            int drawLeft = (getWidth() - drawWidth) / 2;
            int drawTop = (getHeight() - drawHeight) / 2;
            cropRect.set(drawLeft, drawTop, drawLeft + drawWidth, drawTop + drawHeight);

            int frameWidth = cropWidth,
                    frameHeight = cropHeight;

            // Shrinks an oversized frame while keeping its ratio, e.g. a 600x300 frame in a
            // 400-wide view becomes 400 by 300*400/600 = 200.
            if (frameWidth > getWidth()) {
                frameWidth = getWidth();
                frameHeight = (cropHeight * frameWidth) / cropWidth;
            }
            if (frameHeight > getHeight()) {
                frameHeight = getHeight();
                frameWidth = (cropWidth * frameHeight) / cropHeight;
            }
            int frameLeft = (getWidth() - frameWidth) / 2;
            int frameTop = (getHeight() - frameHeight) / 2;
            frameRect.set(frameLeft, frameTop, frameLeft + frameWidth, frameTop + frameHeight);

            // Later calls keep the user's pan and zoom and only reapply the bounds.
            needsLayout = false;
        }

        // The overlay widens these bounds by half its handle size in its own setBounds.
        imageDrawable.setBounds(cropRect);
        overlayDrawable.setBounds(frameRect);
    }

    public Bitmap getCropImage() {

        // Source pixels per screen pixel, e.g. a 1200-wide bitmap shown 600 wide gives 2.
        float imageScale = (float) sourceBitmap.getWidth() / cropRect.width();

        // Frame offset from the image corner, scaled into bitmap pixels, e.g. a 50px offset
        // becomes 100.
        int top = Math.round((frameRect.top - cropRect.top) * imageScale);
        int left = Math.round((frameRect.left - cropRect.left) * imageScale);
        int width = Math.round(frameRect.width() * imageScale);
        int height = Math.round(frameRect.height() * imageScale);

        // Output width is capped at the smaller of view width and frame width, and the height is
        // scaled with it to keep the ratio; e.g. a 600x600 source area with a 300 cap gives
        // 300x300.
        int bitmapWidth = Math.min(getWidth(), cropWidth);
        int bitmapHeight;

        if (width >= bitmapWidth) {
            float bitmapScale = (float) bitmapWidth / width;
            bitmapHeight = Math.round(bitmapScale * height);
        } else {
            bitmapWidth = width;
            bitmapHeight = height;
        }

        // A zero or negative size means the frame maps to no source pixels, so a toast is shown
        // and null returned.
        if (bitmapWidth > 0 && bitmapHeight > 0) {
            Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawBitmap(sourceBitmap, new Rect(left, top, left + width, top + height), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
            return bitmap;
        } else {
            AppUtils.showToastRes(R.string.crop_image_error);
            return null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skipping zero sizes keeps the aspect-ratio division in updateBounds valid.
        if (imageDrawable == null) return;
        if (imageDrawable.getIntrinsicWidth() == 0 || imageDrawable.getIntrinsicHeight() == 0)
            return;

        updateBounds();

        imageDrawable.draw(canvas);
        canvas.save();
        // DIFFERENCE clipping darkens only the area outside the frame; save/restore keeps that
        // clip off the overlay.
        canvas.clipRect(frameRect, Region.Op.DIFFERENCE);
        canvas.drawColor(Color.parseColor("#a0000000"));
        canvas.restore();
        overlayDrawable.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On the first multi-pointer event the two positions are recorded; the next one switches
        // to zoom, so the first step has a valid previous gap.
        if (event.getPointerCount() > 1) {
            if (touchMode == modeNone) {
                touchMode = modeDrag;
                pointer0X = event.getX(0);
                pointer0Y = event.getY(0);
                pointer1X = event.getX(1);
                pointer1Y = event.getY(1);
            } else if (touchMode == modeDrag) {
                touchMode = modeZoom;
            }
        } else {
            // Leaving a multi-touch gesture re-bases the pan position on the remaining finger so
            // the image does not jump.
            if (touchMode == modeDrag || touchMode == modeZoom) {
                pointer0X = 0;
                pointer0Y = 0;
                pointer1X = 0;
                pointer1Y = 0;
                lastTouchX = event.getX();
                lastTouchY = event.getY();
            }
            touchMode = modeNone;
        }

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == modeZoom) {
                    float p1x, p1y, p2x, p2y;
                    p1x = event.getX(0);
                    p1y = event.getY(0);
                    p2x = event.getX(1);
                    p2y = event.getY(1);

                    // Horizontal and vertical finger gaps, before and after this move.
                    float pointer0Off = Math.abs(pointer1X - pointer0X),
                            pointer1Off = Math.abs(pointer1Y - pointer0Y),
                            pointer2Off = Math.abs(p2x - p1x),
                            pointer3Off = Math.abs(p2y - p1y);
                    // Uses the axis whose gap changed more, e.g. a horizontal gap going from 100
                    // to 150 with less vertical change gives 1.5.
                    float scale = Math.abs(pointer3Off - pointer1Off) > Math.abs(pointer2Off - pointer0Off) ? pointer3Off / pointer1Off : pointer2Off / pointer0Off;
                    int centerX = cropRect.centerX(), centerY = cropRect.centerY();

                    int drawWidth = (int) (cropRect.width() * scale);
                    int drawHeight = (int) (drawWidth / aspectRatio);

                    float scaleFactor = (float) drawWidth / imageDrawable.getIntrinsicWidth();

                    // Clamps against intrinsic width, e.g. with intrinsic width 600 and maxScale
                    // 5, width stops at 3000.
                    if (scaleFactor >= maxScale) {
                        drawWidth = (int) (maxScale * imageDrawable.getIntrinsicWidth());
                        drawHeight = (int) (drawWidth / aspectRatio);
                    } else if (scaleFactor <= minScale) {
                        drawWidth = (int) (minScale * imageDrawable.getIntrinsicWidth());
                        drawHeight = (int) (drawWidth / aspectRatio);
                    }

                    // Scales about the current image center, so the image grows or shrinks in
                    // place.
                    cropRect.set(centerX - drawWidth / 2, centerY - drawHeight / 2, centerX + drawWidth / 2, centerY + drawHeight / 2);
                    invalidate();

                    // Stores these positions so the next move scales relative to this step, not
                    // the gesture start.
                    pointer0X = p1x;
                    pointer0Y = p1y;
                    pointer1X = p2x;
                    pointer1Y = p2y;
                } else if (touchMode == modeNone) {
                    // Pans by the truncated pixel change since the last event, then re-bases the
                    // position.
                    int offsetX = (int) (event.getX() - lastTouchX),
                            offsetY = (int) (event.getY() - lastTouchY);

                    lastTouchX = event.getX();
                    lastTouchY = event.getY();

                    if (offsetX != 0 || offsetY != 0) {
                        cropRect.offset(offsetX, offsetY);
                        invalidate();
                    }

                }
                break;
            case MotionEvent.ACTION_UP:
                // Fires only on the last finger lifting; the image snaps back to cover the frame.
                animateToBounds();
                break;
        }

        return true;
    }

    public void setBitmap(Bitmap bitmap, int aspectX, int aspectY) {
        sourceBitmap = bitmap;
        imageDrawable = new BitmapDrawable(bitmap);
        // The aspect arguments are used directly as the frame size in pixels.
        cropWidth = aspectX;
        cropHeight = aspectY;
        // Forces updateBounds to recenter on the next draw; scale limits are set now so that
        // layout can use minScale.
        needsLayout = true;
        updateScaleLimits();
        invalidate();
    }


}
