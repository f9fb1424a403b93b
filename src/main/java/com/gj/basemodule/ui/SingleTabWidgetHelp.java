package com.gj.basemodule.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

/**
 * 叠在 {@link SingleTabWidget} 上方、与之逐格对齐的一栏：每个 tab 占一格，空格用占位，需要时放自定义视图（如消息 tab 上的头像提示）
 */
public class SingleTabWidgetHelp extends LinearLayout {

    public SingleTabWidgetHelp(Context context) {
        this(context, null);
    }

    public SingleTabWidgetHelp(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public View addPlaceholder() {
        View placeholder = new View(getContext());
        addView(placeholder, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return placeholder;
    }

    public View addCustomView(@LayoutRes int layout) {
        View view = LayoutInflater.from(getContext()).inflate(layout, this, false);
        addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return view;
    }
}
