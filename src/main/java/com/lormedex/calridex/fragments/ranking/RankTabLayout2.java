/*
 * Shows a row of fixed-size text tabs, one per page of a ViewPager's adapter, and keeps their
 * selected state and text colour in step with the pager. setupWithViewPager hooks a page listener
 * and an adapter data observer. Tabs are rebuilt only when the adapter reports a data change. A
 * tab click moves the pager, and the pager's onPageSelected then runs setSelect, which recolours
 * tabs and notifies the OnTabChangeListener. Each tab's View selected flag holds the real
 * selection, and selectedIndex mirrors it.
 */
package com.lormedex.calridex.fragments.ranking;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.Log;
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
public class RankTabLayout2 extends LinearLayout {
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private ViewPager.OnAdapterChangeListener adapterChangeListener;
    private PagerAdapter adapter;

    /**
     * Used by createTab to preselect a tab during a rebuild. It is updated by onPageSelected and
     * by getSelectIndex.
     */
    private int selectedIndex;

    private OnTabChangeListener tabChangeListener;
    private TextView highlightView;

    public interface OnTabChangeListener {

        void onTabUnselected(int position);

        void onTabSelected(int position);
    }

    public RankTabLayout2(Context context) {
        super(context);
    }

    public RankTabLayout2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RankTabLayout2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * New tabs start in the dim colour. A rebuilt tab at selectedIndex gets only its selected flag
     * here, and populateTabs brightens the current page's tab afterwards.
     */
    private TextView createTab(final int position, CharSequence tabName) {
        TextView tab = new TextView(getContext());
        tab.setBackgroundResource(R.drawable.btn_rank_selector2);
        tab.setGravity(Gravity.CENTER);
        tab.setText(tabName);
        tab.setTextSize(13);
        tab.setTextColor(AppUtils.getColor(R.color.a_bg_color_99ffffff));
        if (selectedIndex == position) {
            tab.setSelected(true);
        }

        // The click changes only the pager. The tab state changes later, through onPageSelected.
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                }
            }
        });
        return tab;
    }

    private void populateTabs() {
        // Clears the old tabs first, so repeated data changes never leave duplicate tabs.
        removeAllViews();
        Log.d("TAG", "onChange: -----sdfdfsdfdsfsd----1----");
        if (adapter != null) {
            final int adapterCount = adapter.getCount();
            for (int i = 0; i < adapterCount; i++) {
                // Every tab is 58x26dp, with a 34dp left margin on all but the first. For example,
                // three pages take 3*58 + 2*34 = 242dp.
                LinearLayout.LayoutParams layoutParams = new LayoutParams(DensityUtil.dp2px(58), DensityUtil.dp2px(26));
                if (i > 0) {
                    layoutParams.leftMargin = DensityUtil.dp2px(34);
                }
                addView(createTab(i, adapter.getPageTitle(i)), layoutParams);
            }
            Log.d("TAG", "onChange: -----sdfdfsdfdsfsd----2----" + (viewPager == null ? null : viewPager.getCurrentItem()));
            // The cast assumes the pager's current item is a valid index into the tabs just built.
            if (viewPager != null && adapterCount > 0) {
                final int curItem = viewPager.getCurrentItem();
                Log.d("TAG", "onChange: -----sdfdfsdfdsfsd----3----" + curItem);
                ((TextView) getChildAt(curItem)).setTextColor(AppUtils.getColor(R.color.white));
                // setSelect runs only when the flagged tab differs from the pager's page. This
                // avoids re-firing listener callbacks for a tab that is already selected.
                if (curItem != getSelectIndex()) {
                    setSelect(curItem);
                }
            }
        }
    }

    /**
     * Only tabs whose selected flag actually flips are recoloured and reported. Calling it again
     * with the same position therefore fires no callbacks.
     */
    private void setSelect(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            if (i == position) {
                if (!getChildAt(i).isSelected()) {
                    getChildAt(i).setSelected(true);
                    ((TextView) getChildAt(i)).setTextColor(AppUtils.getColor(R.color.white));
                    if (tabChangeListener != null) {
                        tabChangeListener.onTabSelected(i);
                    }
                }
            } else {
                if (getChildAt(i).isSelected()) {
                    ((TextView) getChildAt(i)).setTextColor(AppUtils.getColor(R.color.a_bg_color_99ffffff));
                    getChildAt(i).setSelected(false);
                    if (tabChangeListener != null) {
                        tabChangeListener.onTabUnselected(i);
                    }
                }
            }
        }
    }

    /**
     * Returns the first child whose selected flag is set and caches it in selectedIndex. With no
     * tabs or no selected tab it returns 0, which looks the same as the first tab being selected.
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
        // Detaches this layout's listeners from any previously bound pager before binding a new
        // one.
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
            // The single page listener is created once and reused across later pagers.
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
            // The pager must already have its adapter set, because the adapter is read once here
            // and used at once.
            adapter = viewPager.getAdapter();

            // Tabs are not built here. They appear on the adapter's next notifyDataSetChanged.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    populateTabs();
                    Log.d("TAG", "onChange: -----sdfdfsdfdsfsd----0----");
                }

                @Override
                public void onInvalidated() {
                    super.onInvalidated();
                    // Invalidation is handled as a change, so it also rebuilds the tabs.
                    onChanged();
                }
            });

        } else {
            // Unbinding only drops the pager reference. The existing tabs stay, and their clicks
            // then do nothing.
            this.viewPager = null;
        }
    }
}
