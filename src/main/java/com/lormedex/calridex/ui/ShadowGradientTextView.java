/*
 * Draws its text twice in onDraw, replacing the TextView's own text drawing because super is never
 * called. The first pass uses a stroke paint carrying the outline colour and drop shadow. The
 * second uses a fill paint whose shader is a vertical linear gradient, so the gradient face sits
 * over a shadowed outline. Both paints start from the view's text paint settings, so they share
 * its typeface and size. The constructor applies a default shadow and style, and either setter can
 * replace them later.
 */
package com.lormedex.calridex.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带有阴影效果、边框、渐变填充色
 */
@SuppressLint("AppCompatCustomView")
public class ShadowGradientTextView extends TextView {
    private Paint strokePaint;
    private Paint fillPaint;

    public ShadowGradientTextView(Context context) {
        this(context, null);
    }

    public ShadowGradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint = new Paint(getPaint());
        fillPaint = new Paint(getPaint());

        // 5是阴影模糊度，0，5是阴影偏移量【上下左右正偏移：右、下；负偏移：左、上】
        setTextShadowLayer(5, 0, 5, "#A13B01");
        // 参数说明：边框颜色、渐变起止颜色、描边宽度、渐变高度
        setTextStyle("#FFFFFF", "#FFE848", "#FDAA34", 0, 33);
    }

    // 自定义渐变颜色：参考LinearGradient参数配置；渐变高度由 shaderHeight 指定
    public void setTextStyle(String strokeColor, String startColor, String endColor, float strokeWidth, int shaderHeight) {
        // Stroke width and gradient height are in dp and converted to pixels. The gradient runs
        // from y=0 to that height, and CLAMP repeats the end colour below it. For example, 33 dp
        // at density 2 gives 66 px.
        setTextStyle(Color.parseColor(strokeColor), dipToPx(getContext(), strokeWidth), new LinearGradient(0, 0, 0, dipToPx(getContext(), shaderHeight), new int[]{Color.parseColor(startColor), Color.parseColor(endColor)}, null, Shader.TileMode.CLAMP));
    }

    // TextStyle 颜色、宽度、渐变
    public void setTextStyle(int strokeColor, float strokeWidth, Shader shader) {
        strokePaint.setStrokeWidth(strokeWidth); //边宽
        strokePaint.setColor(strokeColor); //边色
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint.setShader(shader);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    // 阴影配置
    public void setTextShadowLayer(float r, float dx, float dy, String color) {
        // Only the stroke paint gets the shadow. The fill drawn on top hides it except where the
        // offset pushes it past the glyphs, downward by 5 with the defaults.
        strokePaint.setShadowLayer(r, dx, dy, Color.parseColor(color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String txtString = getText().toString();
        int width = getMeasuredWidth();
        // A spec value of 0 means UNSPECIFIED, so the view measures its natural width. Two stroke
        // widths are then added to leave room for the outline on both sides, and the result is
        // fixed with setWidth.
        if (width == 0) {
            //如果width设置为0，测量宽度，如果设置了具体宽度，则跳过
            this.measure(0, 0);
            width = (int) (getMeasuredWidth() + strokePaint.getStrokeWidth() * 2);
            this.setWidth(width);
        }
        float baseline = this.getBaseline();
        // 绘制居中
        float widthFloat = (width - strokePaint.measureText(txtString)) / 2;
        canvas.drawText(txtString, widthFloat, baseline, strokePaint);
        canvas.drawText(txtString, widthFloat, baseline, fillPaint);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at density 1.5
     * gives 4.5 + 0.5, which becomes 5.
     */
    private static int dipToPx(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
