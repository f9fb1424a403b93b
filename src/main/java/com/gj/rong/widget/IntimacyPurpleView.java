/*
 * Outlined text: a private second TextView draws the same text as a 3-pixel stroke in a fixed
 * color, and this view paints its own filled text on top. The measure, layout and requestLayout
 * overrides keep the shadow's text, size and bounds matched to this view, while its gravity is
 * copied once in setupShadow.
 */
package com.gj.rong.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 设置了亲密度阴影描边的TextView
 *
 */
public class IntimacyPurpleView extends TextView {

    // 用作底层描边的 TextView
    private TextView shadowView = null;

    public IntimacyPurpleView(Context context) {
        super(context);
        shadowView = new TextView(context);
        setupShadow();
    }

    /**
     * Called from each constructor after shadowView exists; gravity is copied only here, so a
     * later setGravity on this view does not reach the outline.
     */
    public void setupShadow() {
        TextPaint innerPaint = shadowView.getPaint();
        innerPaint.setStrokeWidth(3f);
        innerPaint.setStyle(Paint.Style.STROKE);
        shadowView.setTextColor(0xFF9013FE);
        shadowView.setGravity(getGravity());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke goes down first so the fill from super.onDraw covers its inner half, leaving
        // the outer half as a border.
        shadowView.draw(canvas);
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
        // Text is copied just before both views measure, so the outline always measures the text
        // this view will show.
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
        // shadowView is still null while the superclass constructor runs, so such calls skip the
        // sync; getTextSize is in pixels and setTextSize(float) takes scaled units, hence the
        // division by density.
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

    public IntimacyPurpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowView = new TextView(context, attrs);
        setupShadow();
    }

    public IntimacyPurpleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        shadowView = new TextView(context, attrs, defStyle);
        setupShadow();
    }

}
