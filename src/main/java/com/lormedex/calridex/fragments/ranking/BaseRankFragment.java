/*
 * Hosts a ranking screen as a ViewPager of rank pages with a RankTabLayout strip above it.
 * initViews builds the adapter from the subclass's createPagerAdapter and links pager and tabs.
 * readArguments then pulls a RankBean out of the arguments, and setRankData pushes it into the
 * adapter, which asks the subclass for the page fragments and rebuilds every page. Since
 * setRankData uses the adapter field directly, initViews must have run before it. onPageSelected
 * is not implemented here and is left to subclasses.
 */
package com.lormedex.calridex.fragments.ranking;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lormedex.calridex.R;
import com.lormedex.calridex.model.RankBean;
import com.lormedex.calridex.model.RankUserBean;
import com.gj.basemodule.base.BaseFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import tv.zenlemex.core.util.AppUtils;

public abstract class BaseRankFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        RankTabLayout.OnTabChangeListener {
    /**
     * Argument key whose value is itself the key under which the RankBean parcel is stored; see
     * readArguments.
     */
    public static final String RANK_BUNDLE_KEY = "rank_bundle_key";
    public static final String EXTRA_GODDESS_DATA = "extra_goddess_data";
    public static final String EXTRA_RICH_DATA = "extra_rich_data";

    /**
     * Source-only marker annotation with no members; nothing in this class reads it.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface RankPageMarker {
    }

    public ViewPager viewPager;
    public RankTabLayout tabLayout;

    protected BaseRankPagerAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank_normal2;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void readArguments(Bundle arguments) {
        // Reads getArguments() and ignores the passed parameter. The lookup is two-step: the
        // string under RANK_BUNDLE_KEY names the entry holding the parcel. For example, a bundle
        // built by RankFragmentFactory for the rich type holds "extra_rich_data" under
        // RANK_BUNDLE_KEY and the RankBean under "extra_rich_data". A missing bean becomes an
        // empty RankBean, so the adapter is still filled; a null bundle skips the update entirely.
        Bundle bundle = getArguments();
        if (bundle != null) {
            RankBean rankBean = bundle.getParcelable(bundle.getString(RANK_BUNDLE_KEY));
            setRankData(rankBean == null ? new RankBean() : rankBean);
        }
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.rank_viewPager);
        tabLayout = (RankTabLayout) rootView.findViewById(R.id.llTab);

        adapter = createPagerAdapter();

        // The adapter must be on the pager before setupWithViewPager, because the tab layout reads
        // it from the pager and registers an observer on it.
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
        // viewPager stays null if initViews never ran, hence the check.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        super.onDestroy();
    }

    protected abstract BaseRankPagerAdapter createPagerAdapter();


    /**
     * 更新数据
     */
    protected void setRankData(RankBean rankBean) {
        // Relies on the adapter created in initViews. After the pages are rebuilt,
        // onPageSelected(0) lets the subclass react as if the first page were showing.
        adapter.setData(rankBean);
        onPageSelected(0);
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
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

    /**
     * Holds the fragments returned by getFragments. Each setData or setLevelData call clears and
     * refills the list, and getItem and getCount read from it, so the page count is whatever the
     * subclass returns.
     */
    protected abstract static class BaseRankPagerAdapter extends FragmentStatePagerAdapter {
        protected String label;

        private List<Fragment> fragments = new ArrayList<>();

        public BaseRankPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }


        /**
         * 根据不同的榜单获取对应的fragment数据
         */
        protected abstract List<Fragment> getFragments(ArrayList<RankUserBean> lastRanks, ArrayList<RankUserBean> weekRanks, ArrayList<RankUserBean> allRanks);

        /**
         * 更新所有的数据
         */
        public void setData(RankBean rankBean) {
            fragments.clear();

            // Null lists in the bean become empty lists, so getFragments never receives null from
            // this overload.
            ArrayList<RankUserBean> lastRanks = rankBean.last == null ? new ArrayList<>() : rankBean.last;
            ArrayList<RankUserBean> weekRanks = rankBean.week == null ? new ArrayList<>() : rankBean.week;
            ArrayList<RankUserBean> allRanks = rankBean.all == null ? new ArrayList<>() : rankBean.all;
            fragments.addAll(getFragments(lastRanks, weekRanks, allRanks));
            //更新界面
            notifyDataSetChanged();
        }

        /**
         * 更新等级数据
         */
        public void setLevelData(ArrayList<RankUserBean> levelRanks, ArrayList<RankUserBean> levelSelfRanks) {
            fragments.clear();

            // Level data reuses the three-slot getFragments: the level list goes first, the user's
            // own level list second, and the third slot is an empty list. Unlike the other
            // overloads, null lists are passed through unchanged.
            fragments.addAll(getFragments(levelRanks, levelSelfRanks, new ArrayList<>()));
            //更新界面
            notifyDataSetChanged();
        }


        /**
         * 更新所有的数据
         */
        public void setData(ArrayList<RankUserBean> lastRanks, ArrayList<RankUserBean> weekRanks, ArrayList<RankUserBean> allRanks) {
            fragments.clear();

            // Same null-to-empty rule as the RankBean overload, applied to separately passed
            // lists.
            if (lastRanks == null) lastRanks = new ArrayList<>();
            if (weekRanks == null) weekRanks = new ArrayList<>();
            if (allRanks == null) allRanks = new ArrayList<>();
            fragments.addAll(getFragments(lastRanks, weekRanks, allRanks));

            //更新界面
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles depend only on position: 0 gives rank_dayP, 1 gives rank_weekP, and every
            // other position, for example 2 or 5, gives rank_totalP.
            if (position == 0) {
                return AppUtils.getFormattedString(R.string.rank_dayP);
            } else if (position == 1) {
                return AppUtils.getFormattedString(R.string.rank_weekP);
            }
            return AppUtils.getFormattedString(R.string.rank_totalP);
        }

        /**
         * 数据变化时销毁当前所有的fragment，并重新创建。
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE tells the pager that no existing page keeps its place. Each
            // notifyDataSetChanged therefore drops every current fragment and calls getItem again,
            // so the pages show the newly built fragments.
            return POSITION_NONE;
        }
    }
}
