/*
 * Outlined text drawn by a private second TextView with a 4-pixel stroke under this view's own
 * filled text, where the outline can be switched off with the shadowEnabled styleable attribute.
 * Every constructor funnels into init, which builds the shadow from the same attributes and style,
 * reads the flag and sets up the stroke paint. Measure, layout and requestLayout then keep the
 * shadow's text, size and bounds matched to this view.
 */
package com.gj.rong.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormedex.calridex.R;

/**
 * 设置了亲密度阴影描边的TextView
 *
 */
public class IntimacyRedView extends TextView {

    // 用作底层描边的 TextView
    private TextView shadowView = null;
    /**
     * True unless the attribute says otherwise; when false onDraw skips the outline, but the
     * shadow is still measured and laid out.
     */
    private boolean shadowEnabled = true;

    public IntimacyRedView(Context context) {
        this(context, null);
    }

    /**
     * The constructors call this right after super, and the layout, measure and setLayoutParams
     * overrides use shadowView without a null check.
     */
    public void init(Context context, AttributeSet attrs, int defStyle) {
        shadowView = new TextView(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IntimacyRedView);
        shadowEnabled = a.getBoolean(R.styleable.IntimacyRedView_shadowEnabled, shadowEnabled);
        a.recycle();

        TextPaint innerPaint = shadowView.getPaint();
        innerPaint.setStrokeWidth(4f);
        innerPaint.setStyle(Paint.Style.STROKE);
        shadowView.setTextColor(0xFFD30875);
        shadowView.setGravity(getGravity());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shadowEnabled) {
            shadowView.draw(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        shadowView.layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence shadowText = shadowView.getText();
        // The shadow copies this view's text whenever the two differ, so setText here reaches the
        // outline at the next measure pass.
        if (shadowText == null || !shadowText.equals(getText())) {
            shadowView.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        shadowView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Skipped while shadowView is still null during the superclass constructor; the size is
        // divided by density because getTextSize returns pixels while setTextSize(float) takes
        // scaled units.
        if (shadowView != null) {
            float density = getResources().getDisplayMetrics().density;
            shadowView.setTextSize(getTextSize() / density);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        shadowView.setLayoutParams(params);
    }

    public IntimacyRedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntimacyRedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // init
        init(context, attrs, defStyle);
    }
}
