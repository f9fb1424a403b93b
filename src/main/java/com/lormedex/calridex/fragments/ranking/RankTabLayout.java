/*
 * Draws one clickable TextView tab per adapter page in a horizontal LinearLayout and keeps the
 * selected tab in step with a ViewPager. setupWithViewPager adds two hooks: a page listener that
 * moves the selection, and a data-set observer that rebuilds all tabs through populateTabs
 * whenever the adapter reports a change. Clicking a tab only sets the pager's current item, and
 * the selection follows through the page listener. setSelect tells the OnTabChangeListener about
 * each tab whose state actually flips. The pager must already hold its adapter when
 * setupWithViewPager is called.
 */
package com.lormedex.calridex.fragments.ranking;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lormedex.calridex.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import tv.zenlemex.core.util.AppUtils;

/**
 * 排行榜Tab 指示器
 */
public class RankTabLayout extends LinearLayout {
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private ViewPager.OnAdapterChangeListener adapterChangeListener;
    private PagerAdapter adapter;

    /**
     * Index that a newly built tab checks to start out selected; updated on page selection and by
     * getSelectIndex.
     */
    private int selectedIndex;

    private OnTabChangeListener tabChangeListener;

    public interface OnTabChangeListener {

        void onTabUnselected(int position);

        void onTabSelected(int position);
    }

    public RankTabLayout(Context context) {
        super(context);
    }

    public RankTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RankTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private TextView createTab(final int position, CharSequence tabName) {
        TextView tab = new TextView(getContext());
        tab.setBackgroundResource(R.drawable.btn_rank_selector);
        tab.setGravity(Gravity.CENTER);
        tab.setText(tabName);
        tab.setTextColor(AppUtils.getColor(R.color.a_text_color_ff0071));
        tab.setTextSize(13);
        tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Rebuilt tabs keep the last known selection, because populateTabs calls this after
        // removing all views.
        if (selectedIndex == position) {
            tab.setSelected(true);
        }
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    // Selection styling is not changed here; it follows when the pager reports the
                    // new page to pageChangeListener.
                    viewPager.setCurrentItem(position);
                }
            }
        });
        return tab;
    }

    private void populateTabs() {
        removeAllViews();
        if (adapter != null) {
            final int adapterCount = adapter.getCount();
            for (int i = 0; i < adapterCount; i++) {
                // Each tab is 58dp by 26dp, and every tab after the first gets a 34dp left gap, so
                // three tabs span 58*3 + 34*2 = 242dp.
                LinearLayout.LayoutParams layoutParams = new LayoutParams(DensityUtil.dp2px(58), DensityUtil.dp2px(26));
                if (i > 0) {
                    layoutParams.leftMargin = DensityUtil.dp2px(34);
                }
                addView(createTab(i, adapter.getPageTitle(i)), layoutParams);
            }
            // After a rebuild the pager's current page wins: if it differs from the selected tab,
            // setSelect moves the selection and notifies the listener.
            if (viewPager != null && adapterCount > 0) {
                final int curItem = viewPager.getCurrentItem();
                if (curItem != getSelectIndex()) {
                    setSelect(curItem);
                }
            }
        }
    }

    /**
     * Walks all tabs and selects only the one at position. Listener calls fire only on change:
     * with tab 0 selected, setSelect(2) reports onTabUnselected(0) and then onTabSelected(2), and
     * a second setSelect(2) reports nothing. A position outside the tab range just deselects every
     * tab.
     */
    private void setSelect(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            if (i == position) {
                if (!getChildAt(i).isSelected()) {
                    getChildAt(i).setSelected(true);
                    if (tabChangeListener != null) {
                        tabChangeListener.onTabSelected(i);
                    }
                }
            } else {
                if (getChildAt(i).isSelected()) {
                    getChildAt(i).setSelected(false);
                    if (tabChangeListener != null) {
                        tabChangeListener.onTabUnselected(i);
                    }
                }
            }
        }
    }

    /**
     * Returns the first selected tab's index and caches it in selectedIndex. With no tabs, or no
     * selected tab, it returns 0 and leaves the cache alone, so 0 also covers the no-selection
     * case.
     */
    public int getSelectIndex() {
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i).isSelected()) {
                    selectedIndex = i;
                    return i;
                }
            }
        }
        return 0;
    }

    public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
        tabChangeListener = onTabChangeListener;
    }

    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        // Removes this strip's listeners from any previously attached pager, so that pager no
        // longer drives the tabs.
        if (this.viewPager != null) {
            if (pageChangeListener != null) {
                this.viewPager.removeOnPageChangeListener(pageChangeListener);
            }
            if (adapterChangeListener != null) {
                this.viewPager.removeOnAdapterChangeListener(adapterChangeListener);
            }
        }
        if (viewPager != null) {
            this.viewPager = viewPager;
            // The page listener is made once and reused, which lets the removal above find it on a
            // later call.
            if (pageChangeListener == null) {
                pageChangeListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        selectedIndex = position;
                        setSelect(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                };
            }
            viewPager.addOnPageChangeListener(pageChangeListener);
            // The adapter is used at once, so a pager without an adapter fails here.
            adapter = viewPager.getAdapter();
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    populateTabs();
                }

                @Override
                public void onInvalidated() {
                    super.onInvalidated();
                    // Invalidation is handled as a change, so both paths rebuild the tabs.
                    onChanged();
                }
            });
        } else {
            this.viewPager = null;
        }
    }
}
