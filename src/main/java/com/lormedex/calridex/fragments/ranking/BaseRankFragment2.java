/*
 * Variant of the ranking host in which setRankData, not initViews, creates the pager adapter.
 * readArguments unpacks the RankBean, and setRankData builds a fresh BaseRankPagerAdapter2 from
 * createPagerAdapter, fills it and calls the subclass's onPageSelected(0). initViews later
 * attaches whatever adapter is held to the pager, and through the pager to the tab strip. For the
 * pager to get an adapter, setRankData has to run before initViews, and each call replaces the
 * adapter object rather than refilling it.
 */
package com.lormedex.calridex.fragments.ranking;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.lormedex.calridex.R;
import com.lormedex.calridex.adapters.BaseRankPagerAdapter2;
import com.lormedex.calridex.model.RankBean;
import com.lormedex.calridex.model.RankUserBean;
import com.gj.basemodule.base.BaseFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public abstract class BaseRankFragment2 extends BaseFragment implements ViewPager.OnPageChangeListener,
        RankTabLayout.OnTabChangeListener {
    /**
     * Keys for the rank types; RankFragmentFactory uses the rich and goddess keys both to pick the
     * type and as bundle keys.
     */
    public static final String RANK_BUNDLE_KEY = "rank_bundle_key";
    public static final String EXTRA_PK_DATA = "extra_pk_data";
    public static final String EXTRA_STAR_DATA = "extra_star_data";
    public static final String EXTRA_WEALTH_DATA = "extra_wealth_data";
    public static final String EXTRA_HOT_DATA = "extra_hot_data";
    public static final String EXTRA_LEVEL_DATA = "extra_level_data";
    public static final String EXTRA_GODDESS_DATA = "extra_goddess_data";
    public static final String EXTRA_RICH_DATA = "extra_rich_data";

    @Retention(RetentionPolicy.SOURCE)
    @interface RankPageMarker {
    }

    public ViewPager viewPager;
    public RankTabLayout tabLayout;

    protected BaseRankPagerAdapter2 adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank_normal2;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void readArguments(Bundle arguments) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Same two-step lookup as BaseRankFragment: the string under RANK_BUNDLE_KEY names the
            // entry holding the RankBean, and a missing bean becomes an empty one.
            RankBean rankBean = bundle.getParcelable(bundle.getString(RANK_BUNDLE_KEY));
            setRankData(rankBean == null ? new RankBean() : rankBean);
        }
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.rank_viewPager);
        tabLayout = (RankTabLayout) rootView.findViewById(R.id.llTab);

        // Attaches the adapter made in setRankData; the tab layout then reads it back from the
        // pager to register its observer.
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabChangeListener(this);
    }

    @Override
    protected void initListeners() {
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onDestroy() {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        super.onDestroy();
    }

    protected abstract BaseRankPagerAdapter2 createPagerAdapter();


    /**
     * 更新数据
     */
    protected void setRankData(RankBean rankBean) {
        // A new adapter is made on each call; only initViews hands it to the pager.
        adapter = createPagerAdapter();
        adapter.setData(rankBean);
        onPageSelected(0);
    }

    protected void onRankDataLoaded(ArrayList<RankUserBean> lastRanks, ArrayList<RankUserBean> allRanks) {
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabSelected(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
