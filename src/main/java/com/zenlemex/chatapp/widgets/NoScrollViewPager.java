package com.zenlemex.chatapp.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可以关掉手势滑动翻页的 ViewPager（只能点 tab 切换）
 */
public class NoScrollViewPager extends ViewPager {
    private boolean enableTouchScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableTouchScroll(boolean enable) {
        enableTouchScroll = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return enableTouchScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return enableTouchScroll && super.onTouchEvent(ev);
    }
}
