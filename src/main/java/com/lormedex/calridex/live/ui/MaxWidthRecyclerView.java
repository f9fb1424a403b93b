/*
 * A RecyclerView that can be capped in width by an XML dimension and ignores all touch input until
 * setScrollEnable(true) is called. scrollEnable starts false, so a new instance takes no touches.
 */
package com.lormedex.calridex.live.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lormedex.calridex.R;

public class MaxWidthRecyclerView extends RecyclerView {

    private int maxWidth;

    private boolean scrollEnable;

    public MaxWidthRecyclerView(Context context) {
        this(context, null);
    }

    public MaxWidthRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxWidthRecyclerView);
        maxWidth = (int) a.getDimension(R.styleable.MaxWidthRecyclerView_max_recycler_width, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // A missing attribute reads as 0 and keeps normal measuring; a positive cap replaces the
        // parent's width spec with AT_MOST of that size.
        if (maxWidth <= 0) {
            super.onMeasure(widthSpec, heightSpec);
        } else {
            super.onMeasure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), heightSpec);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When disabled, it returns false without calling super, so neither the list nor its
        // children see the event and the gesture is not claimed.
        return scrollEnable && super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return scrollEnable && super.onTouchEvent(e);
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
    }

}
