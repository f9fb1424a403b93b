/*
 * A RecyclerView whose height can be capped by an XML dimension. When the attribute is positive,
 * measurement always receives an AT_MOST spec of that size in place of the parent's height spec.
 */
package com.lormedex.calridex.live.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lormedex.calridex.R;

public class MaxHeightRecyclerView extends RecyclerView {

    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        maxHeight = (int) a.getDimension(R.styleable.MaxHeightRecyclerView_max_recycler_height, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // A missing attribute reads as 0 and keeps normal measuring; with a cap, the parent's
        // height constraint, even EXACTLY, is ignored.
        if (maxHeight <= 0) {
            super.onMeasure(widthSpec, heightSpec);
        } else {
            super.onMeasure(widthSpec,
                    MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
        }
    }

}
