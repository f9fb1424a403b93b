/*
 * Exposes a list of ranking fragments, built by a subclass from three user lists, as ViewPager
 * pages. Each setter clears the list, asks getFragments for new pages and notifies the pager, so
 * old and new pages never mix. Titles depend on mRankKey: the level key labels page 0 as users and
 * every later page as anchors, and any other key labels pages day, week, then total.
 */
package com.lormedex.calridex.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lormedex.calridex.R;
import com.lormedex.calridex.model.RankBean;
import com.lormedex.calridex.model.RankUserBean;

import java.util.ArrayList;
import java.util.List;

import tv.zenlemex.core.util.AppUtils;

public abstract class BaseRankPagerAdapter2 extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Only read by getPageTitle; it is assigned outside this class.
     */
    protected String mRankKey;

    public BaseRankPagerAdapter2(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if ("extra_level_data".equals(mRankKey)) { // 等级排行榜
            if (position == 0) {
                return AppUtils.getFormattedString(R.string.rank_user);
            }
            return AppUtils.getFormattedString(R.string.rank_anchor);
        }

        if (position == 0) {
            return AppUtils.getFormattedString(R.string.rank_dayP);
        } else if (position == 1) {
            return AppUtils.getFormattedString(R.string.rank_weekP);
        }
        return AppUtils.getFormattedString(R.string.rank_totalP);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Marks every existing page as gone on notifyDataSetChanged, so the pager drops old
        // fragments and asks getItem again.
        return POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags fragments in the FragmentManager by this id. Using the
        // fragment's hash gives replaced fragments new tags instead of reusing a stale fragment at
        // the same position.
        return fragments.get(position).hashCode();
    }


    /**
     * Order matters: the result's index 0, 1, 2 become pages whose titles come from getPageTitle
     * for those positions.
     */
    public abstract List<Fragment> getFragments(
            @NonNull ArrayList<RankUserBean> last,
            @NonNull ArrayList<RankUserBean> week,
            @NonNull ArrayList<RankUserBean> all);

    public void setData(RankBean data) {
        fragments.clear();
        // A null list from RankBean becomes an empty list, so getFragments always receives
        // non-null arguments as its @NonNull contract asks.
        ArrayList<RankUserBean> last = data.last;
        if (last == null) {
            last = new ArrayList<>();
        }
        ArrayList<RankUserBean> week = data.week;
        if (week == null) {
            week = new ArrayList<>();
        }
        ArrayList<RankUserBean> all = data.all;
        if (all == null) {
            all = new ArrayList<>();
        }
        fragments.addAll(getFragments(last, week, all));
        notifyDataSetChanged();
    }

    /**
     * The third list is always empty here; last and week are passed on as given.
     */
    public void setLevelData(ArrayList<RankUserBean> last, ArrayList<RankUserBean> week) {
        fragments.clear();
        fragments.addAll(getFragments(last, week, new ArrayList<>()));
        notifyDataSetChanged();
    }

    /**
     * Arguments keep their order: dwaDatas becomes getFragments' first list, dayDatas its second
     * and weedDatas its third. Each null is replaced by an empty list.
     */
    public void setData(final ArrayList<RankUserBean> dwaDatas, final ArrayList<RankUserBean> dayDatas, final ArrayList<RankUserBean> weedDatas) {
        fragments.clear();
        ArrayList<RankUserBean> dwDatas = dwaDatas;
        if (dwDatas == null) dwDatas = new ArrayList<>();
        ArrayList<RankUserBean> dayDatasFix;
        if (dayDatas == null) {
            dayDatasFix = new ArrayList<>();
        } else {
            dayDatasFix = dayDatas;
        }
        ArrayList<RankUserBean> weedDatasFix;
        if (weedDatas == null) {
            weedDatasFix = new ArrayList<>();
        } else {
            weedDatasFix = weedDatas;
        }
        fragments.addAll(getFragments(dwDatas, dayDatasFix, weedDatasFix));
        notifyDataSetChanged();
    }
}
