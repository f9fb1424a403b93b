/*
 * A clickable variant of the marquee that draws the same label-and-content pill and scrolls 5 px
 * every 100 ms. The trim fades the content to transparent and then shrinks the view to the label's
 * width. It is triggered when scrolling ends, when the three-second wait for fitting content ends,
 * or when the view is tapped. state moves from idle to animating to stopped, and a trim starts
 * only from idle. finishScroll makes the same label change but goes straight to stopped without
 * animating.
 */
package com.lormedex.calridex.live.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.LinearInterpolator;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.lormedex.calridex.R;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.ViewScopeProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

public class MarqueeView extends View {

    public interface ClickListener {
        void onClick();
    }

    @IntDef({STATE_IDLE, STATE_ANIMATING, STATE_STOPPED})
    @Retention(RetentionPolicy.SOURCE)
    private @interface TextStateDef {
    }

    private static final int STATE_IDLE      = 0;
    private static final int STATE_ANIMATING = 1;
    private static final int STATE_STOPPED   = 2;

    /**
     * Pixel width of the content, set by updateWidth; visibleWidth is the shown part, equal to
     * fullWidth when no scrolling is needed.
     */
    private float            fullWidth;               // content part

    private float            visibleWidth;            // content part, visible length

    private float            leftTextWidth;           // left part

    /**
     * Pixels scrolled so far, compared on each tick with fullWidth - visibleWidth.
     */
    float                    scrollOffset     = 0;

    private boolean          needsScroll;

    private float            textSize         = 30;

    private int              textColor        = 0xFFFFFFFF;

    private String           leftText;                // left part

    private String           content;                 // content part

    /**
     * Read from attributes and 0 if absent; the available range then goes negative, so any
     * non-empty content is marked to scroll.
     */
    private float            maxWidth;                // max width includes paddings

    private Rect             textBounds;

    private TextPaint        leftPaint;               // left part

    private TextPaint        contentPaint;            // content part

    private Paint            backgroundPaint;         // background

    private RectF            backgroundRect   = new RectF(0, 0, 0, 0);

    /**
     * Left edge of the content; it starts after the label's width plus the left padding and
     * decreases by 5 px on each scroll tick.
     */
    private float            textX;

    /**
     * IDLE until a trim starts or finishScroll runs, ANIMATING while the fade and shrink play, and
     * STOPPED afterwards; only IDLE allows a trim to begin.
     */
    @TextStateDef
    private int              state            = STATE_IDLE;

    @Nullable
    Disposable               scrollDisposable;

    @Nullable
    Disposable               delayDisposable;

    private ClickListener    clickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaints(context);
        setupClick();
    }

    /**
     * Needs layout params already set. Example: maxWidth 300, paddings of 10 each and a label
     * width of 60 leave 220 for content. Content 400 wide is cut to 220 and marked to scroll,
     * giving a width of 300.
     */
    private void updateWidth() {
        fullWidth = measureText(content);
        final float range = maxWidth - getPaddingLeft() - getPaddingRight() - leftTextWidth;

        if (fullWidth <= range) {
            visibleWidth = fullWidth;
            needsScroll = false;
        } else {
            visibleWidth = range;
            needsScroll = true;
        }
        LayoutParams params = getLayoutParams();
        params.width = (int) (getPaddingLeft() + getPaddingRight() + leftTextWidth + visibleWidth);
        requestLayout();
    }

    /**
     * Uses leftPaint, which has the same text size as contentPaint, and returns the tight bounds
     * width; null or empty text gives 0.
     */
    private float measureText(String content) {
        if (TextUtils.isEmpty(content)) {
            return 0;
        }

        if (textBounds == null) {
            textBounds = new Rect();
        }
        leftPaint.getTextBounds(content, 0, content.length(), textBounds);
        return textBounds.width();
    }

    private void initPaints(Context context) {
        leftPaint = new TextPaint();
        leftPaint.setStyle(Paint.Style.STROKE);
        leftPaint.setTextSize(textSize);
        leftPaint.setColor(textColor);

        contentPaint = new TextPaint();
        contentPaint.setStyle(Paint.Style.STROKE);
        contentPaint.setTextSize(textSize);
        contentPaint.setColor(textColor);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(context.getResources().getColor(R.color.colorAccent));

        // This 10 px gap and the trailing colon are both removed again by animateTrim and
        // finishScroll.
        leftTextWidth = measureText(leftText) + 10; // plus margin
        textX = leftTextWidth + getPaddingLeft();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MarqueeView);
        textSize = a.getDimension(R.styleable.MarqueeView_marTextSize, 0);
        maxWidth = a.getDimension(R.styleable.MarqueeView_marMaxWidth, 0);
        leftText = a.getString(R.styleable.MarqueeView_marLeftFixedContent);

        // fixed content
        leftText = leftText + ":";

        a.recycle();
    }

    private void setupClick() {
        setOnClickListener(this::onViewClick);
    }

    /**
     * Stops one step after the offset passes fullWidth - visibleWidth. It then disposes the
     * interval and trims, unless a tap or finishScroll has already moved state away from idle.
     */
    private void onScrollTick(Long tick) throws Exception {
        if (scrollOffset <= fullWidth - visibleWidth) {
            scrollOffset += 5;
            textX -= 5;
            invalidate();
        } else {
            scrollDisposable.dispose();

            if (state == STATE_IDLE) {
                animateTrim();
            }
        }
    }

    /**
     * Runs once, three seconds after startScroll, for content that fits, then trims if the view is
     * still idle.
     */
    private void onDelayFinished(Long tick) throws Exception {
        delayDisposable.dispose();

        if (state == STATE_IDLE) {
            animateTrim();
        }
    }

    /**
     * Applies the interpolated ARGB colour to the content paint only; the label keeps its own
     * colour.
     */
    private void onColorUpdate(ValueAnimator animation) {
        contentPaint.setColor((Integer) animation.getAnimatedValue());
        invalidate();
    }

    /**
     * Each frame sets the layout width and requests a layout, so the parent re-measures the view
     * while it shrinks.
     */
    private void onWidthUpdate(ValueAnimator animation) {
        LayoutParams params = getLayoutParams();
        params.width = (Integer) (animation.getAnimatedValue());
        requestLayout();
    }

    /**
     * A tap starts a trim only while idle, but the external listener hears about every tap.
     */
    private void onViewClick(View view) {
        if (state == STATE_IDLE) {
            animateTrim();
        }

        if (clickListener != null) {
            clickListener.onClick();
        }
    }

    /**
     * Drops the last character of the label, which is the colon, and the 10 px gap. It then plays
     * a 500 ms fade followed by a 300 ms linear shrink to the label plus paddings. Example: a
     * label width of 60 becomes 50, so with paddings of 10 each the width shrinks from 260 to 70.
     */
    private void animateTrim() {
        leftText = leftText.substring(0, leftText.length() - 1);
        leftTextWidth = leftTextWidth - 10;

        // animate transparent
        ValueAnimator transparentAnimator = new ValueAnimator();
        // 0xFFFFFF has zero alpha, and ArgbEvaluator interpolates every channel, so the content
        // fades to fully transparent.
        transparentAnimator.setIntValues(textColor, 0xFFFFFF);
        transparentAnimator.setEvaluator(new ArgbEvaluator());
        transparentAnimator.setDuration(500);
        transparentAnimator.addUpdateListener(this::onColorUpdate);

        // animate trim
        ValueAnimator trimAnimator = new ValueAnimator();
        trimAnimator.setIntValues(getMeasuredWidth(),
                (int) leftTextWidth + getPaddingLeft() + getPaddingRight());
        trimAnimator.setDuration(300);
        trimAnimator.setInterpolator(new LinearInterpolator());
        trimAnimator.addUpdateListener(this::onWidthUpdate);

        AnimatorSet animatorSet = new AnimatorSet();
        // Played in sequence, so the shrink starts only after the content has become invisible.
        animatorSet.playSequentially(transparentAnimator, trimAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Set as soon as the set starts, so ticks or taps during the animation cannot
                // start a second trim.
                state = STATE_ANIMATING;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                state = STATE_STOPPED;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    /**
     * needsScroll picks the interval or the three-second timer. The fields are never cleared, so
     * each starts at most once per view. Only the interval is bound to the view's attach scope.
     */
    public void startScroll() {
        if (scrollDisposable == null && needsScroll) {
            scrollDisposable = Observable.interval(100, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
                    .subscribe(
                            tick -> onScrollTick(tick));
        }

        if (delayDisposable == null && !needsScroll) {
            delayDisposable = Observable.timer(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tick -> onDelayFinished(tick));
        }
    }

    /**
     * Makes the same label and gap change as animateTrim but without the fade or shrink, so the
     * content colour and width stay as they are. It does nothing unless idle, so the colon is
     * never removed twice.
     */
    public void finishScroll() {
        if (state != STATE_IDLE) return;
        leftText = leftText.substring(0, leftText.length() - 1);
        leftTextWidth = leftTextWidth - 10;
        state = STATE_STOPPED;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposes pending timers so that no callback runs after detach.
        if (delayDisposable != null && !delayDisposable.isDisposed()) {
            delayDisposable.dispose();
        }

        if (scrollDisposable != null && !scrollDisposable.isDisposed()) {
            scrollDisposable.dispose();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only null content skips drawing; an empty string still draws the background.
        if (content == null) return;

        // draw background
        backgroundRect.right = getMeasuredWidth();
        backgroundRect.bottom = getMeasuredHeight();
        canvas.drawRoundRect(backgroundRect, getMeasuredHeight() / 2, getMeasuredHeight() / 2,
                backgroundPaint);

        // draw content
        canvas.save();
        // Keeps the content between the label's right edge and a quarter of the height short of
        // the right edge, clear of the label and the rounded end.
        canvas.clipRect(getPaddingLeft() + leftTextWidth, 0,
                getMeasuredWidth() - getMeasuredHeight() / 4, getMeasuredHeight());
        // Centres the glyph box vertically by subtracting the average of ascent, which is
        // negative, and descent from the mid-height.
        canvas.drawText(content, textX,
                getMeasuredHeight() / 2
                        - (contentPaint.getFontMetrics().ascent + contentPaint.getFontMetrics().descent)
                                / 2,
                contentPaint);
        canvas.restore();

        // draw title
        canvas.drawText(leftText, getPaddingLeft(),
                getMeasuredHeight() / 2
                        - (leftPaint.getFontMetrics().ascent + leftPaint.getFontMetrics().descent) / 2,
                leftPaint);
    }

    public void setMarqueeContent(String content) {
        this.content = content;
        updateWidth();
    }

    /**
     * May be null, in which case taps only trigger the trim.
     */
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
