/*
 * A layout that draws expanding, fading circles centred in itself. init builds rippleCount child
 * RippleViews, each a square of 2*(radius+ringInset), and one AnimatorSet in which every child
 * scales from 1 to maxScale and fades from 1 to 0 over duration. The children's start delays are
 * staggered by duration/rippleCount. startRipple shows the children and starts the set once, and
 * stopRipple ends it. Only the two constructors that take an AttributeSet run init, which throws
 * when attrs is null.
 */
package com.zenlemex.chatapp.live.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.yanzhenjie.album.R;

import java.util.ArrayList;

public class RippleBackground extends RelativeLayout {

    /**
     * Defaults used when the matching attribute is absent; style 0 means fill, any other value
     * means stroke.
     */
    private static final int DEFAULT_COUNT = 6;
    private static final int DEFAULT_DURATION = 3000;
    private static final float DEFAULT_SCALE = 6.0f;
    private static final int DEFAULT_STYLE_FILL = 0;

    private float radius;
    private float maxScale;
    private float ringInset;
    private Paint paint;

    private int rippleColor;
    private int duration;
    private int rippleCount;
    private int staggerDelay;
    private int rippleStyle;

    private AnimatorSet animatorSet;
    private ArrayList<Animator> animators;
    private LayoutParams rippleParams;
    private boolean running = false;

    private ArrayList<RippleView> rippleViews = new ArrayList<>();

    public RippleBackground(Context context) {
        super(context);
    }

    public RippleBackground(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    public RippleBackground(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context, attributeSet);
    }

    private void init(final Context context, AttributeSet attrs) {
        // In the layout editor no children or animators are built.
        if (isInEditMode()) return;

        if (null == attrs) {
            throw new IllegalArgumentException("Attributes should be provided to this view,");
        }

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleBackground);

        // 扰动颜色
        rippleColor = typedArray.getColor(0, getResources().getColor(R.color.a_bg_color_da500e));
        // 圆环向内缩进的距离
        ringInset = typedArray.getDimension(5, 4.0f);
        // 圆的半径，一圈
        radius = typedArray.getDimension(2, 14.0f);
        // 动画的持续时间
        duration = typedArray.getInt(1, DEFAULT_DURATION);
        // 圆的数量
        rippleCount = typedArray.getInt(3, DEFAULT_COUNT);
        // 扩散的倍数
        maxScale = typedArray.getFloat(4, DEFAULT_SCALE);
        // 扰动风格：填充或描边
        rippleStyle = typedArray.getInt(6, DEFAULT_STYLE_FILL);
        typedArray.recycle();

        // With the defaults, 3000/6 gives 500 ms, so ripple i starts at i*500 ms. A rippleCount of
        // 0 makes this division throw ArithmeticException.
        staggerDelay = duration / rippleCount;

        paint = new Paint();
        paint.setAntiAlias(true);
        if (rippleStyle == DEFAULT_STYLE_FILL) {
            // A filled circle has no ring, so the inset is dropped; this also shrinks the child
            // size computed below.
            ringInset = 0;
            paint.setStyle(Paint.Style.FILL);
        } else {
            // STROKE
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setColor(rippleColor);

        // For example, radius 14 and inset 4 give a 36 px square in stroke style, and 28 px in
        // fill style.
        rippleParams = new LayoutParams(
                (int) (2 * (radius + ringInset)),
                (int) (2 * (radius + ringInset))
        );
        rippleParams.addRule(CENTER_IN_PARENT, TRUE);

        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        animators = new ArrayList<>();

        for (int i = 0; i < rippleCount; i++) {
            RippleView rippleView = new RippleView(getContext());
            addView(rippleView, rippleParams);
            rippleViews.add(rippleView);

            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.0f, maxScale);
            // A repeat count of 1 makes each animator play twice and then stop, so the ripple does
            // not loop forever.
            scaleXAnimator.setRepeatCount(1);
            scaleXAnimator.setStartDelay(i * staggerDelay);
            scaleXAnimator.setDuration(duration);
            animators.add(scaleXAnimator);

            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.0f, maxScale);
            scaleYAnimator.setRepeatCount(1);
            scaleYAnimator.setStartDelay(i * staggerDelay);
            scaleYAnimator.setDuration(duration);
            animators.add(scaleYAnimator);

            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleView, "Alpha", 1.0f, 0f);
            alphaAnimator.setRepeatCount(1);
            alphaAnimator.setStartDelay(i * staggerDelay);
            alphaAnimator.setDuration(duration);
            animators.add(alphaAnimator);
        }

        // All 3*rippleCount animators start together; only their start delays create the staggered
        // waves.
        animatorSet.playTogether(animators);

    }

    public boolean isRunning() {
        return running;
    }


    public void startRipple() {
        if (!isRunning()) {
            for (RippleView rippleView : rippleViews) {
                rippleView.setVisibility(VISIBLE);
            }
            // running guards against starting the set twice while it is already playing.
            animatorSet.start();
            running = true;
        }
    }

    public void stopRipple() {
        if (isRunning()) {
            // end() jumps every animator to its final value instead of leaving the circles
            // mid-animation.
            animatorSet.end();
            running = false;
        }
    }

    /**
     * Each circle starts invisible and is shown only by startRipple.
     */
    private class RippleView extends View {

        public RippleView(Context context) {
            super(context);
            this.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int width = getWidth();
            int height = getHeight();
            // The circle is centred in the child's box, and its radius is reduced by ringInset,
            // which is 0 in fill style.
            int radius = Math.min(width, height) / 2;
            canvas.drawCircle(radius, radius, radius - ringInset, paint);
        }
    }
}
