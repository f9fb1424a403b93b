/*
 * Supplies ViewPager pages from the BaseFragment list passed to the constructor, which is held by
 * reference.
 */
package com.zenlemex.chatapp.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.gj.basemodule.base.BaseFragment;

import java.util.List;

public class FragmentViewPagerAdapter extends FragmentPagerAdapter {
    private List<? extends BaseFragment> pages;

    public FragmentViewPagerAdapter(FragmentManager fm, List<? extends BaseFragment> fragmentList) {
        super(fm);
        pages = fragmentList;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A null list reports zero pages; otherwise a position outside the list throws from
        // List.get.
        return pages == null ? null : pages.get(position);
    }
}
