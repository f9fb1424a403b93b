/*
 * Shows a bitmap behind a fixed crop window centred in the view. One finger drags the image and
 * two fingers scale it, and on release it animates back so it covers the window. setBitmap stores
 * the bitmap and window size, marks the layout stale and sets scale limits. The next onDraw
 * centres image and window in layoutRects, then paints the image, a dark mask outside the window
 * and the frame. getCropImage maps the window back into source pixels and needs setBitmap to have
 * run first.
 */
package com.gj.rong.album.cropimage;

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

public class CropImageView extends View {

    // 原始图片
    private Bitmap sourceBitmap;
    // 图片截取框
    protected CropOverlayDrawable overlay;
    protected BitmapDrawable bitmapDrawable;

    // 拖动截图模式
    private final int modeDrag = 1;
    // 多指按下，但尚未确定是否进入缩放模式
    private final int modePointerDown = 2;
    // 多点触控模式（缩放模式）
    private final int modeZoom = 3;

    // 默认截图宽度
    private final int defaultCropWidth = 300;
    // 默认截图高度
    private final int defaultCropHeight = 300;

    // 原始图片宽度 / 高度比例（默认0.0f）
    protected float aspectRatio = 0.0f;

    /**
     * These are limits on the displayed width divided by the bitmap's intrinsic width.
     * updateScaleLimits replaces minScale and may raise maxScale.
     */
    protected float maxScale = 5.0f;
    protected float minScale = 0.333333f;

    protected Context context;

    // 图片在view中的显示区域
    protected Rect imageRect = new Rect();
    // 截图窗口区域
    protected Rect cropRect = new Rect();

    /**
     * Set by setBitmap and cleared by the first layoutRects, so the centred start layout is built
     * once and later draws keep the position and size set by gestures.
     */
    protected boolean needsLayout = true;

    // 单指drag操作前的最后一次触摸x
    private float lastTouchX = 0.0F;
    // 单指drag操作前的最后一次触摸y
    private float lastTouchY = 0.0F;
    // 双指操作时（画板中的所偏移量的参照物）第一指 X坐标
    private float firstPointerX = 0.0F;
    // 双指操作时（画板中的所偏移量的参照物）第一指 Y坐标
    private float firstPointerY = 0.0F;
    // 双指操作时（画板中的所偏移量的参照物）第二指 X坐标
    private float secondPointerX = 0.0F;
    // 双指操作时（画板中的所偏移量的参照物）第二指 Y坐标
    private float secondPointerY = 0.0F;
    // 当前触摸时的 触摸模式
    private int touchMode = modeDrag;
    // 截图宽度
    private int cropWidth = defaultCropWidth;
    // 截图高度
    private int cropHeight = defaultCropHeight;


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


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void init(Context cxt) {
        context = cxt;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        overlay = new CropOverlayDrawable(context);
    }

    /**
     * 动画实现
     * 调整 图片 的位置
     *
     * @param left 目标左侧坐标
     * @param top  目标顶部坐标
     */
    private void animateRectTo(final int left, final int top) {
        // Each frame moves the rect by the animated fraction of the distance still left from where
        // it is now, and the final value 1.0 lands it on the target. From left 100 to 0: 0.3 gives
        // 70, 0.6 gives 28, 1.0 gives 0.
        ValueAnimator va = ValueAnimator.ofFloat(0.0f, 1.0f);
        va.setDuration(200);
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                imageRect.offsetTo(
                        (int) (imageRect.left + (left - imageRect.left) * value), (int) (imageRect.top + (top - imageRect.top) * value));
                invalidate();
            }
        });
        va.start();
    }

    /**
     * 矫正 图片 的位置，使截图窗口始终在图片内
     */
    protected void correctRectPosition() {
        boolean change = false;
        int outLeft = imageRect.left;
        int outTop = imageRect.top;
        // Each test uses the image's position before correction. The right and bottom tests run
        // last, so they win when the image is smaller than the window: window 100..400 and image
        // 150..350 give outLeft 100, then 400 - 200 = 200.
        if (imageRect.left > cropRect.left) {
            // 左移
            change = true;
            outLeft = cropRect.left;
        }
        if (imageRect.top > cropRect.top) {
            // 上移
            change = true;
            outTop = cropRect.top;
        }
        if (imageRect.left + imageRect.width() < cropRect.left + cropRect.width()) {
            // 右移
            change = true;
            outLeft = cropRect.right - imageRect.width();
        }
        if (imageRect.top + imageRect.height() < cropRect.top + cropRect.height()) {
            // 下移
            change = true;
            outTop = cropRect.bottom - imageRect.height();
        }
        //如果修正
        if (change) {
            animateRectTo(outLeft, outTop);
        }
    }

    protected void layoutRects() {
        if (needsLayout) {
            // Width over height, so 1000 x 500 gives 2.0. onDraw has already ruled out a zero
            // height.
            aspectRatio = (float) bitmapDrawable.getIntrinsicWidth() / bitmapDrawable.getIntrinsicHeight();

            int newWidth;
            int newHeight;

            // Capture area larger than picture
            if (minScale > 1.0f) {
                // A minScale above 1 means the bitmap is smaller than the window on some axis, so
                // it starts just large enough to cover it. A 200 x 100 bitmap with a 300 x 300
                // window gives minScale 3 and 600 x 300. Otherwise it starts at its intrinsic
                // size, even when that is larger than the view.
                newWidth = (int) (bitmapDrawable.getIntrinsicWidth() * minScale + 0.5f);
                newHeight = (int) (newWidth / aspectRatio);
            } else {
                newWidth = bitmapDrawable.getIntrinsicWidth();
                newHeight = bitmapDrawable.getIntrinsicHeight();
            }
            int left = (getWidth() - newWidth) / 2;
            int top = (getHeight() - newHeight) / 2;

            // imageRect 整张图片偏移量
            imageRect.set(left, top, left + newWidth, top + newHeight);

            // cropRect 截图窗口高宽不能超过view的height/width
            int cropWidth = this.cropWidth;
            int cropHeight = this.cropHeight;

            // Shrinks the window to fit the view while keeping its proportions: 1000 x 500 in a
            // 720 x 1280 view becomes 720 x 360, which then passes the height test.
            if (cropWidth > getWidth()) {
                cropWidth = getWidth();
                cropHeight = (cropWidth * this.cropHeight) / this.cropWidth;
            }
            if (cropHeight > getHeight()) {
                cropHeight = getHeight();
                cropWidth = (cropHeight * this.cropWidth) / this.cropHeight;
            }

            int cropLeft = (getWidth() - cropWidth) / 2;
            int cropTop = (getHeight() - cropHeight) / 2;

            // cropRect 截图窗口偏移量
            cropRect.set(cropLeft, cropTop, cropLeft + cropWidth, cropTop + cropHeight);
            // Later draws skip this block and only re-apply the bounds, so gesture changes to
            // imageRect persist.
            needsLayout = false;
        }

        // 设置 bitmapDrawable（图片） 整张图片偏移量（左， 上， 右， 下）
        bitmapDrawable.setBounds(imageRect);
        // 设置 overlay（截图框） 截图窗口偏移量
        overlay.setBounds(cropRect);
    }

    /**
     * Scales the window's offsets and size by the source width over the displayed width. That one
     * ratio serves both axes because the image keeps the bitmap's proportions. Source 2000 wide
     * shown 1000 wide gives 2, so a 300 x 300 window 100 px inside the image's corner reads 600 x
     * 600 pixels from (200, 200).
     */
    public Bitmap getCropImage() {
        // 原始图片宽度与imageRect宽度的比例
        float deRatio = sourceBitmap.getWidth() / (float) imageRect.width();
        // 截图窗口顶部在原始图片中的位置
        int deTop = Math.round((cropRect.top - imageRect.top) * deRatio);
        // 截图窗口左侧在原始图片中的位置
        int deLeft = Math.round((cropRect.left - imageRect.left) * deRatio);
        // 截图窗口在原始图片中的高
        int heightT = Math.round(cropRect.height() * deRatio);
        // 截图窗口在原始图片中的宽
        int widthT = Math.round(cropRect.width() * deRatio);

        // The output width is capped by both the requested window width and the view width. A
        // larger region is scaled down keeping proportions (600 x 600 into 300 gives 300 x 300); a
        // smaller one is copied at its own size.
        int outWidth = Math.min(getWidth(), this.cropWidth);
        int outHeight;
        if (widthT >= outWidth) {
            outHeight = Math.round(outWidth / (float) widthT * heightT);
        } else {
            outHeight = heightT;
            outWidth = widthT;
        }

        Bitmap result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);

        Canvas draw = new Canvas(result);
        // The source rect is in bitmap pixels, so it stays within the bitmap only while the window
        // lies inside the image.
        draw.drawBitmap(sourceBitmap, new Rect(deLeft, deTop, widthT + deLeft, heightT + deTop), new Rect(0, 0, result.getWidth(), result.getHeight()), null);

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before setBitmap or for a bitmap with no size. The size check also
        // keeps layoutRects from dividing by a zero height.
        if (bitmapDrawable == null) {
            return;
        }

        int bitmapWidth = bitmapDrawable.getIntrinsicWidth();
        int bitmapHeight = bitmapDrawable.getIntrinsicHeight();

        if (bitmapWidth == 0 || bitmapHeight == 0) {
            return;
        }

        layoutRects();

        bitmapDrawable.draw(canvas);

        // The DIFFERENCE clip leaves only the area outside the window paintable, so the
        // semi-transparent black fill darkens everything except the window. restore lifts the clip
        // before the frame is drawn.
        canvas.save();
        //截图窗口以外的区域加半透明遮罩
        canvas.clipRect(cropRect, Region.Op.DIFFERENCE);
        canvas.drawColor(Color.parseColor("#a0000000"));
        canvas.restore();

        overlay.draw(canvas);

    }

    /**
     * 计算图片的最小和最大缩放比例
     */
    private void updateScaleLimits() {
        // minScale is the smallest scale at which the image covers the window on both axes: a 1000
        // x 500 bitmap and a 300 x 300 window give max(0.3, 0.6) = 0.6.
        if (bitmapDrawable == null) {
            return;
        }
        // 取最小比最为基准
        minScale = Math.max((float) cropWidth / (float) bitmapDrawable.getIntrinsicWidth(), (float) cropHeight / (float) bitmapDrawable.getIntrinsicHeight());
        // maxScale keeps its current value, 5 at first, unless twice minScale is larger.
        maxScale = Math.max(minScale * 2, maxScale);
    }


    /**
     * Touch Event.
     * 1, 单点按（销毁多指参照点）
     * 2, 多点按（保存多指参照点）
     * 3, 单点更新  （更新图片位置）
     * 4, 多点更新  （根据上一次多点数据，更新图片缩放比例）
     * 5, 点结束    （根据当前图片位置，调整图片）
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int touchesPointer = event.getPointerCount();
        // The mode is decided before the action. The first event with two or more pointers stores
        // the reference points and sets modePointerDown, and the next such event switches to
        // modeZoom.
        if (touchesPointer > 1) {
            // 多点按
            if (touchMode == modeDrag) {
                // 当前操作模式为单点操作，转为多指按下
                touchMode = modePointerDown;
                // 保存（关联预缩放、拖动的）二指触点
                firstPointerX = event.getX(0);
                firstPointerY = event.getY(0);
                secondPointerX = event.getX(1);
                secondPointerY = event.getY(1);

            } else if (touchMode == modePointerDown) {
                // 再次收到多指事件，操作模式改为缩放模式
                touchMode = modeZoom;
            }
        } else {
            // 单点操作
            if (touchMode == modePointerDown || touchMode == modeZoom) {

                // 销毁相关变量
                firstPointerX = 0.0F;
                firstPointerY = 0.0F;
                secondPointerX = 0.0F;
                secondPointerY = 0.0F;
                // Going back to one finger resets the drag origin to the remaining pointer, so the
                // image does not jump.
                lastTouchX = event.getX();
                lastTouchY = event.getY();
            }
            touchMode = modeDrag;
        }

        // getAction keeps the pointer-index bits, so pointer down and up events match no case here
        // and only affect the mode above.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                switch (touchMode) {
                    case modeZoom:
                        // 获取当前两指的坐标
                        float gnewPointerX_1 = event.getX(0);
                        float gnewPointerY_1 = event.getY(0);
                        float gnewPointerX_2 = event.getX(1);
                        float gnewPointerY_2 = event.getY(1);
                        // 获得上一次与当前两指间距离，并判定差值大的向量
                        float lastAx = Math.abs(secondPointerX - firstPointerX);
                        float lastAy = Math.abs(secondPointerY - firstPointerY);
                        float ax = Math.abs(gnewPointerX_2 - gnewPointerX_1);
                        float ay = Math.abs(gnewPointerY_2 - gnewPointerY_1);
                        // 求向量Y轴差值和向量X轴差值对比
                        boolean skax = Math.abs(ay - lastAy) > Math.abs(ax - lastAx);
                        // 将X轴与Y轴之中偏离大的作为预缩放基准
                        float scale = skax ? (ay / lastAy) : (ax / lastAx);
                        // 得出图片中心点
                        int cx = imageRect.centerX();
                        int cy = imageRect.centerY();
                        // imageRect根据缩放比例进行缩放
                        int nw = (int) ((float) imageRect.width() * scale);
                        // The height comes from the bitmap's aspect ratio, so zooming never
                        // distorts the image.
                        int nh = (int) ((float) nw / aspectRatio);

                        float curScale = ((float) nw / (float) bitmapDrawable.getIntrinsicWidth());
                        // 缩放限制
                        if (curScale >= maxScale) {
                            nw = (int) (maxScale * (float) bitmapDrawable.getIntrinsicWidth());
                            nh = (int) ((float) nw / aspectRatio);
                        } else if (curScale <= minScale) {
                            nw = (int) (minScale * (float) bitmapDrawable.getIntrinsicWidth());
                            nh = (int) ((float) nw / aspectRatio);
                        }
                        // 根据中心点，缩放矩形区域
                        imageRect.set(cx - nw / 2, cy - nh / 2, cx + nw / 2, cy + nh / 2);
                        invalidate();

                        // 处理完后，当前的触摸坐标为下一次的原始坐标
                        firstPointerX = gnewPointerX_1;
                        firstPointerY = gnewPointerY_1;
                        secondPointerX = gnewPointerX_2;
                        secondPointerY = gnewPointerY_2;
                        break;
                    case modeDrag:
                        int dx = (int) (event.getX() - lastTouchX);
                        int dy = (int) (event.getY() - lastTouchY);

                        lastTouchX = event.getX();
                        lastTouchY = event.getY();
                        if (dx != 0 || dy != 0) {
                            imageRect.offset(dx, dy);
                            invalidate();
                        }
                        break;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                // 触摸结束，判断是否需要矫正图片位置
                correctRectPosition();
                break;
        }
        return true;
    }

    /**
     * width and height are the crop window size in pixels. The next draw re-centres both the image
     * and the window.
     */
    public void setBitmap(Bitmap bitmap, int width, int height) {
        this.sourceBitmap = bitmap;
        bitmapDrawable = new BitmapDrawable(sourceBitmap);
        cropWidth = width;
        cropHeight = height;
        needsLayout = true;
        updateScaleLimits();
        invalidate();
    }
}
