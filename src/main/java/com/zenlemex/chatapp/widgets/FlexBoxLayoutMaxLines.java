package com.zenlemex.chatapp.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.flexbox.FlexboxLayout;

/**
 * 限制行数的流式布局：超过 setMaxLine 行的标签不显示（行数限制由 FlexboxLayout 完成）
 */
public class FlexBoxLayoutMaxLines extends FlexboxLayout {

    public FlexBoxLayoutMaxLines(Context context) {
        super(context);
    }

    public FlexBoxLayoutMaxLines(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
