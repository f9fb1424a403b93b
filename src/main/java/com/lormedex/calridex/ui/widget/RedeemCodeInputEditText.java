/*
 * Draws a row of rounded outline boxes for a redeem code and paints each entered character centred
 * in its box. onTextChanged copies text edits into text and textLength and invalidates, so onDraw
 * redraws the boxes and characters from those fields. Box layout uses the same split as the
 * underline code field: maxLength cells with lineSpec gaps between them.
 */
package com.lormedex.calridex.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.lormedex.calridex.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import tv.zenlemex.core.util.AppUtils;

/**
 * 兑换码输入框
 */
public class RedeemCodeInputEditText extends AppCompatEditText {

    private String text;
    private int textLength;

    // 小黑点在方形中的width
    private int textWidth;

    // 输入文本最大长度
    private int maxLength = 6;

    // 方框间距
    private int lineSpec = DensityUtil.dp2px(7);

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float strokeWidth;

    public RedeemCodeInputEditText(Context context) {
        this(context, null);
    }

    public RedeemCodeInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(AppUtils.dpToPx(29));

        // Border colour comes from a colour resource; the stroke width is kept so onDraw can inset
        // the boxes by half of it.
        borderPaint.setColor(context.getResources().getColor(R.color.a_bg_color_ff0071));
        borderPaint.setStyle(Paint.Style.STROKE);
        strokeWidth = AppUtils.dpToPx(1);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setAntiAlias(true);

        setLongClickable(false);
        setTextIsSelectable(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        int textHeight = height / 2;
        // With width 600px, lineSpec 20px and six boxes, eachWidth is (600 - 5*20) / 6 ≈ 83.3, so
        // box i starts at i * 103.3.
        float eachWidth = (float) (width - (maxLength - 1) * lineSpec) / maxLength;

        float corner = DensityUtil.dp2px(6);

        for (int i = 0; i < maxLength; i++) {
            float startX = lineSpec * i + i * eachWidth;
            float endX = lineSpec * i + (i + 1) * eachWidth;

            // 内缩半个描边宽度，避免边框被裁剪
            float strokeWidthOffset = strokeWidth / 2f;
            // A stroke is centred on the shape edge, so with a 3px stroke each side moves in by
            // 1.5px and the full border stays inside the view.
            canvas.drawRoundRect(new RectF(startX + strokeWidthOffset,
                    0 + strokeWidthOffset,
                    endX - strokeWidthOffset,
                    height - strokeWidthOffset), corner, corner, borderPaint);
        }

        if (textLength > 0) {
            int index = 0;
            while (index < textLength) {
                float centerX = index * lineSpec + index * eachWidth + eachWidth / 2;
                String nowText = text.substring(index, index + 1);
                textWidth = (int) Math.ceil(textPaint.measureText(nowText));
                Rect bound = new Rect();
                // The glyph's bounding box gives its real height, so placing the baseline half
                // that height below the middle centres the character vertically.
                textPaint.getTextBounds(nowText, 0, 1, bound);

                canvas.drawText(nowText, centerX - (float) textWidth / 2, (float) bound.height() / 2 + textHeight, textPaint);
                index++;
            }
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        textLength = text.toString().length();
        this.text = text.toString();
        invalidate();
    }

    public void setLineSpec(int lineSpec) {
        this.lineSpec = lineSpec;
    }
}
