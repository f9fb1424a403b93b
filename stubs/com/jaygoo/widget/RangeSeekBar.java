/*
 * Stand-in for RangeSeekBar (com.github.Jay-Goo:RangeSeekBar, published on JitPack only): a two-thumb range bar with the
 * members the app calls. It keeps its range and its two values (kept inside the range, left <= right) and tells its
 * listener of each change, as the library does; it draws nothing.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RangeSeekBar extends View {
    private float min = 0f, max = 100f, left = 0f, right = 100f;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRange(float min, float max) {
        this.min = min;
        this.max = max;
        setProgress(left, right);
    }

    /** sets both values (as a drag of the thumbs ends there) and tells the listener */
    public void setProgress(float leftValue, float rightValue) {
        left = Math.max(min, Math.min(leftValue, max));
        right = Math.max(left, Math.min(rightValue, max));
        if (listener != null) {
            listener.onRangeChanged(this, left, right, false);
        }
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }
}
