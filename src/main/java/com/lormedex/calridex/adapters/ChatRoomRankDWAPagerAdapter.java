/*
 * Adapts a room's ranking tabs to a ViewPager. setData replaces the pages with three new
 * RCLRankInternalFragment instances for one rank type and room, one per period, and then refreshes
 * the pager. getPageTitle labels positions 0, 1 and 2 in the same day, week and total order.
 */
package com.lormedex.calridex.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lormedex.calridex.R;
import com.lormedex.calridex.fragments.ranking.RCLRankInternalFragment;

import java.util.ArrayList;
import java.util.List;

import tv.zenlemex.core.util.AppUtils;

public class ChatRoomRankDWAPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public ChatRoomRankDWAPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Builds a fresh list without touching the field. Periods are added as day, week, all, which
     * matches title positions 0, 1 and 2.
     */
    public List<Fragment> getFragments(String rankType, String roomId) {
        List<Fragment> fragments = new ArrayList<>();
        RCLRankInternalFragment.Companion companion = RCLRankInternalFragment.Companion;
        fragments.add(companion.newInstance(rankType, roomId, "day"));
        fragments.add(companion.newInstance(rankType, roomId, "week"));
        fragments.add(companion.newInstance(rankType, roomId, "all"));
        return fragments;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return AppUtils.getFormattedString(R.string.rank_dayP);
        } else if (position == 1) {
            return AppUtils.getFormattedString(R.string.rank_weekP);
        }
        return AppUtils.getFormattedString(R.string.rank_totalP);
    }


    /**
     * Clears before adding, so repeated calls always leave exactly three pages.
     */
    public void setData(String rankType, String roomId) {
        fragments.clear();
        fragments.addAll(getFragments(rankType, roomId));
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
