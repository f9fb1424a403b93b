/*
 * A RecyclerView that caps its measured width at a styled maximum and can refuse all touch input.
 * When maxWidth is positive, onMeasure replaces the width spec with AT_MOST maxWidth; for example,
 * with 200 px, the list measures up to 200 px wide. scrollEnabled starts false, so touches are
 * refused until setScrollEnable(true) is called.
 */
package com.zenlemex.chatapp.live.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lormedex.calridex.R;

/**
 * 限制最大宽度的RecyclerView
 * 可控制是否响应滚动
 */

public class MaxWidthRecyclerView extends RecyclerView {

    private int maxWidth;
    private boolean scrollEnabled;

    public MaxWidthRecyclerView(Context context) {
        this(context, null);
    }

    public MaxWidthRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaxWidthRecyclerView);
        // A missing attribute gives 0, which leaves measuring to the parent's spec.
        maxWidth = (int) array.getDimension(0,0);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if(maxWidth <= 0) {
            super.onMeasure(widthSpec,heightSpec);
        }else {
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(maxWidth,MeasureSpec.AT_MOST),
                    heightSpec
            );
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!scrollEnabled) {
            return false;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false here means neither this list nor its item views get the event, so taps
        // are refused as well as scrolls.
        if (!scrollEnabled) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 控制是否滚动
     */
    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnabled=scrollEnable;
    }
}
