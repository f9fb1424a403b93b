/*
 * Shows a one-line notice that appears in three phases: a 500 ms fade and slide in, a 16 ms tick
 * that moves the text left until it has travelled its measured width, then an animator that
 * shrinks the view's layout width down to its first child's width before hiding it and notifying
 * the listener. The fields scrollOffset, textX and contentWidth carry state from one phase to the
 * next. setMarqueeContent must run before startMarquee so that contentWidth is known. Both calls,
 * and every scroll frame, write to getLayoutParams(), so the view must already have layout params
 * from its parent.
 */
package com.zenlemex.chatapp.live.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.lormedex.calridex.R;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.ViewScopeProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import tv.zenlemex.core.util.AppUtils;

/**
 * 跑马灯广播布局
 */

public class MarqueeNoticeView extends RelativeLayout {

    /** 跑马灯滚动速度DP/Second */
    private static final float SCROLL_SPEED_PX = AppUtils.dpToPx(36);
    /** 每秒帧数 */
    private static final int FPS = 60;

    /**
     * Replaced in readAttributes, so it ends up 0 when the attribute is absent.
     */
    private float textSize = 30f;
    private int textColor = Color.WHITE;

    private Rect textBounds;
    private TextPaint textPaint;

    /** 滚动的内容 */
    private String content;
    /** 滚动起始位置/偏移量 */
    private float startOffset;
    /** 内容宽度 */
    private float contentWidth;
    /** 滚动距离 = 从开始运行到停止 */
    float scrollOffset = 0;

    /** 文字绘制的位置 */
    private float textX;

    /**
     * Non-null only while the tick phase runs; startMarquee uses it to ignore repeat calls during
     * that phase.
     */
    Disposable timer;
    private NoticeView.OnScrollEndListener scrollEndListener;


    public MarqueeNoticeView(Context context) {
        this(context, null);
    }

    public MarqueeNoticeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeNoticeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A layout skips onDraw by default, and the text is drawn there.
        setWillNotDraw(false);
        readAttributes(context, attrs);
        initPaint();
    }

    /**
     * 读取属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MarqueeNoticeView);
        textSize = array.getDimension(2, 0);
        startOffset = array.getDimension(1, 0);
        array.recycle();
    }

    private void initPaint() {
        textPaint = new TextPaint();
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textX = startOffset;
    }


    private void startScroll() {
        // 记录内容起始位置
        float startOffset = this.scrollOffset;
        float startTextX = this.textX;

        // The scroll state is captured above so that each frame is computed from a fixed base and
        // not from the previous frame's result.
        ValueAnimator animator = new ValueAnimator();
        int endX = AppUtils.dpToPx(26);
        if(null != getChildAt(0)) {
            endX = getChildAt(0).getMeasuredWidth();
        }

        // Keeps the same px-per-second speed as the tick phase, e.g. a measured width of 600, endX
        // of 78 and 108 px/s give (522 / 108) * 1000 = 4833 ms.
        int duration = (int) ((((float) getMeasuredWidth() - endX) / SCROLL_SPEED_PX) * 1000);

        animator.setIntValues(getMeasuredWidth(), endX);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> applyScrollFrame(startOffset, startTextX, animation));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finishScroll();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }


    /**
     * 滚动每一帧的绘制处理
     */
    private void applyScrollFrame(float startOffset, float startTextX, ValueAnimator animator) {
        // Each frame sets the width and shifts scrollOffset and textX by the same animated value.
        // When the measured width equals startOffset, the first frame leaves textX unchanged, and
        // each pixel of shrink then moves the text one pixel.
        getLayoutParams().width = (int) animator.getAnimatedValue();
        scrollOffset = startOffset - this.startOffset + (int)animator.getAnimatedValue();
        textX =startTextX - this.startOffset + (int)animator.getAnimatedValue() ;
        requestLayout();
    }

    public void startMarquee() {
        // Only a running tick timer blocks a restart; during the fade-in the timer is still null.
        if(timer!=null&&!timer.isDisposed()) return;
        // 初始化
        scrollOffset = 0;
        textX = startOffset;
        // Resets the width to startOffset in case a previous run shrank it.
        getLayoutParams().width = (int) startOffset;
        setVisibility(VISIBLE);

        setAlpha(0f);
        setTranslationX(AppUtils.dpToPx(10));

        animate().translationX(0).alpha(1f).setDuration(500).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view-scoped AutoDispose subscription below needs the view attached, and it
                // is disposed automatically on detach.
                if (!isAttachedToWindow()) {
                    return;
                }
                timer = Observable.interval(16, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(AutoDispose.autoDisposable(ViewScopeProvider.from(MarqueeNoticeView.this)))
                        .subscribe(MarqueeNoticeView.this::onTick);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void onTick(Long l) throws Exception {
        // Each tick moves SCROLL_SPEED_PX / FPS, e.g. 108 / 60 = 1.8 px per 16 ms tick. With empty
        // content contentWidth is 0, so one tick runs and the next one hands over to startScroll.
        if (scrollOffset <= contentWidth) {
            scrollOffset += SCROLL_SPEED_PX / FPS;
            textX = textX-SCROLL_SPEED_PX / FPS;
            invalidate();
        } else {
            // The timer is stopped before the shrink starts so the two motions never overlap.
            timer.dispose();
            timer = null;
            startScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(timer!=null&&!timer.isDisposed()){
            timer.dispose();
            timer=null;
        }

    }

    /**
     * Called only from the shrink animator's end callback, not when the animation is cancelled.
     */
    private void finishScroll() {
        if (scrollEndListener != null) {
            scrollEndListener.onScrollEnd();
        }
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (content == null) {
            return;
        }
        canvas.save();
        // 裁剪绘制区域在layout区内
        canvas.clipRect(getMeasuredHeight() / 4, 0, getMeasuredWidth() - getMeasuredHeight() / 4, getMeasuredHeight());
        // The ascent is negative, so subtracting half of ascent + descent centres the glyph box on
        // the vertical midpoint.
        canvas.drawText(content, textX, getMeasuredHeight() / 2 - ((textPaint.getFontMetrics().ascent + textPaint.getFontMetrics().descent) / 2), textPaint);
        canvas.restore();
    }

    public void setMarqueeContent(String content) {
        this.content = content;

        measureContent();
    }

    /**
     * 设置和测量
     */
    private void measureContent() {
        // Measured with the current textPaint, so a change in text size after this call is not
        // reflected in contentWidth.
        contentWidth = measureText(this.content);
        getLayoutParams().width = (int) startOffset;
        requestLayout();
    }

    /**
     * 测量文字的长度
     */
    private float measureText(String text) {
        if (TextUtils.isEmpty(text)) return 0;
        if (textBounds == null) {
            textBounds = new Rect();
        }
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // Null or empty text gives 0 without touching the paint; the textBounds Rect is created
        // once and reused.
        return textBounds.width() + AppUtils.dpToPx(7) /*获取文字的宽度*/;
    }

    public void setOnScrollEndListener(NoticeView.OnScrollEndListener scrollEndListener) {
        this.scrollEndListener = scrollEndListener;
    }
}
