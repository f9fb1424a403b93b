/*
 * Draws a fixed number of code cells as underlines across the field's width and paints each
 * entered character centred over its cell. onTextChanged copies the current text and its length
 * into fields, then invalidates. onDraw reads those fields to lay out maxLength cells separated by
 * lineSpec gaps.
 */
package com.lormedex.calridex.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.scwang.smartrefresh.layout.util.DensityUtil;

public class PasswordInputEditText extends AppCompatEditText {

    private static String className = PasswordInputEditText.class.getName();

    private String text;
    private int textLength;
    private TextWatcher textWatcher;

    //小黑点在方形中的width
    private int textWidth;

    // 输入文本最大长度
    private int maxLength = 4;

    // 下划线间距
    private int lineSpec = DensityUtil.dp2px(25);

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int lineHeight;

    public PasswordInputEditText(Context context) {
        this(context, null);
    }

    public PasswordInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(DensityUtil.dp2px(25));
        linePaint.setColor(Color.parseColor("#dddddd"));

        setLongClickable(false);
        setTextIsSelectable(false);
        lineHeight = DensityUtil.dp2px(1);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        int textHeight = height / 2;
        // Cells share the width left after the gaps: with width 400px, lineSpec 50px and four
        // cells, eachWidth is (400 - 3*50) / 4 = 62.5, so cell i starts at i * 112.5.
        float eachWidth = (float) (width - (maxLength - 1) * lineSpec) / maxLength;

        for (int i = 0; i < maxLength; i++) {
            // Each underline is a lineHeight-tall bar along the bottom edge, under one cell.
            canvas.drawRect(lineSpec * i + i * eachWidth, height - lineHeight, lineSpec * i + (i + 1) * eachWidth,
                    height, linePaint);
        }

        if (textLength > 0) {
            int index = 0;
            while (index < textLength) {
                float centerX = index * lineSpec + index * eachWidth + eachWidth / 2;
                String nowText = text.substring(index, index + 1);
                textWidth = (int) Math.ceil(textPaint.measureText(nowText));

                // The baseline sits half the glyph's measured width below the vertical middle, and
                // the x offset centres the glyph on the cell centre.
                canvas.drawText(nowText, centerX - (float) textWidth / 2, (float) textWidth / 2 + textHeight, textPaint);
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

    /**
     * Only affects later draws; no invalidate is issued here.
     */
    public void setLineSpec(int lineSpec) {
        this.lineSpec = lineSpec;
    }
}
