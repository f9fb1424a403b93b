/*
 * Stand-in for shizhefei ViewPagerIndicator (com.shizhefei:ViewPagerIndicator), which the project's
 * Maven repository does not serve: a row of tabs (made by the adapter given to IndicatorViewPager) that
 * marks the selected one, draws the scroll bar under it and follows the pager while it scrolls.
 */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

public class FixedIndicatorView extends LinearLayout {

    /** Every tab gets the same width. */
    public static final int SPLITMETHOD_EQUALS = 0;
    /** Every tab gets its own width plus an equal share of the room left. */
    public static final int SPLITMETHOD_WEIGHT = 1;
    /** Every tab gets its own width. */
    public static final int SPLITMETHOD_WRAP = 2;

    private DrawableBar scrollBar;
    private OnTransitionTextListener transitionListener;
    private int splitMethod = SPLITMETHOD_EQUALS;
    private IndicatorViewPager.IndicatorFragmentPagerAdapter adapter;
    private IndicatorViewPager owner;
    private int currentItem;
    private int scrollPosition;
    private float scrollOffset;

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setScrollBar(DrawableBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    public DrawableBar getScrollBar() {
        return scrollBar;
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        transitionListener = listener;
        showSelection(currentItem, 0f);
    }

    public void setSplitMethod(int splitMethod) {
        this.splitMethod = splitMethod;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setLayoutParams(tabLayoutParams());
        }
        requestLayout();
    }

    public int getSplitMethod() {
        return splitMethod;
    }

    // ---- driven by IndicatorViewPager ----

    void setOwner(IndicatorViewPager owner) {
        this.owner = owner;
    }

    void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter) {
        this.adapter = adapter;
        rebuildTabs();
    }

    /** Asks the adapter for every tab again, handing back the old tab views to reuse. */
    void rebuildTabs() {
        List<View> old = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            old.add(getChildAt(i));
        }
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab = adapter.getViewForTab(i, i < old.size() ? old.get(i) : null, this);
            final int position = i;
            tab.setOnClickListener(v -> {
                if (owner != null) {
                    owner.onTabClicked(position);
                } else {
                    setCurrentItem(position);
                }
            });
            addView(tab, tabLayoutParams());
        }
        setCurrentItem(Math.max(0, Math.min(currentItem, count - 1)));
    }

    int getCurrentItem() {
        return currentItem;
    }

    void setCurrentItem(int item) {
        currentItem = item;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == item);
        }
        showSelection(item, 0f);
    }

    void onPageScrolled(int position, float offset) {
        showSelection(position, offset);
    }

    private void showSelection(int position, float offset) {
        scrollPosition = position;
        scrollOffset = offset;
        if (transitionListener != null) {
            for (int i = 0; i < getChildCount(); i++) {
                float percent = i == position ? 1f - offset : i == position + 1 ? offset : 0f;
                transitionListener.onTransition(getChildAt(i), i, percent);
            }
        }
        invalidate();
    }

    private LayoutParams tabLayoutParams() {
        switch (splitMethod) {
            case SPLITMETHOD_WEIGHT:
                return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f);
            case SPLITMETHOD_WRAP:
                return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            default:
                return new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        }
    }

    /** The bar goes under the tabs, centred on the selected one and sliding towards the next. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        Drawable bar = scrollBar == null ? null : scrollBar.getDrawable();
        if (bar != null && scrollPosition >= 0 && scrollPosition < getChildCount()) {
            View tab = getChildAt(scrollPosition);
            View next = scrollPosition + 1 < getChildCount() ? getChildAt(scrollPosition + 1) : null;
            float center = (tab.getLeft() + tab.getRight()) / 2f;
            float tabWidth = tab.getWidth();
            if (next != null) {
                center += ((next.getLeft() + next.getRight()) / 2f - center) * scrollOffset;
                tabWidth += (next.getWidth() - tabWidth) * scrollOffset;
            }
            int w = scrollBar.getWidth((int) tabWidth);
            int h = scrollBar.getHeight(getHeight());
            int left = Math.round(center - w / 2f);
            bar.setBounds(left, getHeight() - h, left + w, getHeight());
            bar.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }
}
