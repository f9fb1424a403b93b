/*
 * Stand-in for SmartRefreshLayout 1.x (not served by the project's Maven repository): the default
 * footer, a spinner and a line of text that follow the layout's load-more state. The app's
 * MClassicsFooter subclasses it and reads mNoMoreData, mTitleText, mProgressDrawable, mProgressView,
 * mArrowView and REFRESH_FOOTER_NOTHING.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    public static String REFRESH_FOOTER_PULLING = "上拉加载更多";
    public static String REFRESH_FOOTER_RELEASE = "释放立即加载";
    public static String REFRESH_FOOTER_LOADING = "正在加载...";
    public static String REFRESH_FOOTER_FINISH = "加载完成";
    public static String REFRESH_FOOTER_NOTHING = "没有更多数据了";

    protected boolean mNoMoreData;
    protected TextView mTitleText;
    protected ImageView mArrowView;
    protected ImageView mProgressView;
    protected ProgressDrawable mProgressDrawable;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(DensityUtil.dp2px(60));
        int icon = DensityUtil.dp2px(20);
        mArrowView = new ImageView(context);
        mArrowView.setRotation(180);
        addView(mArrowView, new LayoutParams(icon, icon));
        mProgressDrawable = new ProgressDrawable();
        mProgressView = new ImageView(context);
        mProgressView.setImageDrawable(mProgressDrawable);
        mProgressView.setVisibility(GONE);
        addView(mProgressView, new LayoutParams(icon, icon));
        mTitleText = new TextView(context);
        mTitleText.setTextSize(16);
        mTitleText.setText(REFRESH_FOOTER_PULLING);
        LayoutParams title = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        title.leftMargin = DensityUtil.dp2px(10);
        addView(mTitleText, title);
        applyAccentColor(0xff666666);
    }

    /** Colour of the text and the spinner, from a colour resource. */
    public ClassicsFooter setAccentColorId(int colorId) {
        applyAccentColor(ContextCompat.getColor(getContext(), colorId));
        return this;
    }

    private void applyAccentColor(int color) {
        mTitleText.setTextColor(color);
        mProgressDrawable.setColor(color);
        mArrowView.setColorFilter(color);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            mTitleText.setText(noMoreData ? REFRESH_FOOTER_NOTHING : REFRESH_FOOTER_PULLING);
            mProgressDrawable.stop();
            mProgressView.setVisibility(GONE);
            mArrowView.setVisibility(noMoreData ? GONE : VISIBLE);
        }
        return true;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (mNoMoreData) {
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                mTitleText.setText(REFRESH_FOOTER_PULLING);
                showSpinner(false);
                mArrowView.setRotation(180);
                break;
            case ReleaseToLoad:
                mTitleText.setText(REFRESH_FOOTER_RELEASE);
                mArrowView.setRotation(0);
                break;
            case Loading:
                mTitleText.setText(REFRESH_FOOTER_LOADING);
                showSpinner(true);
                break;
            case LoadFinish:
                mTitleText.setText(REFRESH_FOOTER_FINISH);
                showSpinner(false);
                break;
            default:
                break;
        }
    }

    private void showSpinner(boolean spinning) {
        mArrowView.setVisibility(spinning ? GONE : VISIBLE);
        mProgressView.setVisibility(spinning ? VISIBLE : GONE);
        if (spinning) {
            mProgressDrawable.start();
        } else {
            mProgressDrawable.stop();
        }
    }
}
