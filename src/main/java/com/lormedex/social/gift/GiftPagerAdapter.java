/*
 * Fragment pager adapter that holds the gift tab fragments, with fixed titles for the first three
 * tabs and a default title after them. setData replaces the fragment list and notifies the pager.
 * While forceRefresh is true, every item is reported as changed, and each fragment that gets
 * instantiated is told to reload its gifts.
 */
package com.lormedex.social.gift;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lormedex.calridex.R;

import java.util.ArrayList;
import java.util.List;

import tv.zenlemex.core.util.AppUtils;

public final class GiftPagerAdapter extends FragmentPagerAdapter {

    private List<LiveGiftInternalFragment> fragments;
    private boolean forceRefresh;

    public GiftPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
        forceRefresh = false;
    }

    public void setForceRefresh(boolean flag) {
        forceRefresh = flag;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager drop and re-create every page on the next
        // notifyDataSetChanged, and that re-creation drives the reload in instantiateItem.
        return forceRefresh ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return AppUtils.getFormattedString(R.string.giftTabTitleFirst);
        }

        if (position == 1) {
            return AppUtils.getFormattedString(R.string.giftTabTitleSecond);
        }

        if (position == 2) {
            return AppUtils.getFormattedString(R.string.giftTabTitleThird);
        }

        return AppUtils.getFormattedString(R.string.giftTabTitleDefault);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        try {
            // The cast expects a LiveGiftInternalFragment; any failure is only printed, and the
            // page is still returned.
            if (forceRefresh) ((LiveGiftInternalFragment) obj).reloadGifts();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    public void setData(List<LiveGiftInternalFragment> giftFragments) {
        // The list is cleared before adding, so it always mirrors giftFragments in order.
        fragments.clear();
        fragments.addAll(giftFragments);
        notifyDataSetChanged();
    }
}
