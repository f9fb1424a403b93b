/*
 * Stand-in for SmartRefreshLayout 1.x (not served by the project's Maven repository): what the classic
 * header and footer share, an arrow, a spinner and a line of text in one row.
 */
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.util.DensityUtil;

public abstract class InternalClassics<T extends InternalClassics<T>> extends LinearLayout {

    protected TextView mTitleText;
    protected ImageView mArrowView;
    protected ImageView mProgressView;
    protected ProgressDrawable mProgressDrawable;

    public InternalClassics(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(DensityUtil.dp2px(60));
        int icon = DensityUtil.dp2px(20);
        mArrowView = new ImageView(context);
        addView(mArrowView, new LayoutParams(icon, icon));
        mProgressDrawable = new ProgressDrawable();
        mProgressView = new ImageView(context);
        mProgressView.setImageDrawable(mProgressDrawable);
        mProgressView.setVisibility(GONE);
        addView(mProgressView, new LayoutParams(icon, icon));
        mTitleText = new TextView(context);
        mTitleText.setTextSize(16);
        LayoutParams title = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        title.leftMargin = DensityUtil.dp2px(10);
        addView(mTitleText, title);
        applyAccentColor(0xff666666);
    }

    /** Colour of the text and the spinner, from a colour resource. */
    @SuppressWarnings("unchecked")
    public T setAccentColorId(int colorId) {
        applyAccentColor(ContextCompat.getColor(getContext(), colorId));
        return (T) this;
    }

    private void applyAccentColor(int color) {
        mTitleText.setTextColor(color);
        mProgressDrawable.setColor(color);
        mArrowView.setColorFilter(color);
    }

    public View getView() {
        return this;
    }

    protected void showSpinner(boolean spinning) {
        mArrowView.setVisibility(spinning ? GONE : VISIBLE);
        mProgressView.setVisibility(spinning ? VISIBLE : GONE);
        if (spinning) {
            mProgressDrawable.start();
        } else {
            mProgressDrawable.stop();
        }
    }
}
