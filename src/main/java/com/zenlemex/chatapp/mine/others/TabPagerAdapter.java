/*
 * Supplies tabs and pages for an indicator-driven ViewPager. Each tab's title comes from a
 * HomeTabEntity. Each page is a new FollowingFragment built from the owner flag, user id and
 * position. Created fragments are remembered by position for later lookup, and the tab list can be
 * replaced or searched by id.
 */
package com.zenlemex.chatapp.mine.others;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.gj.basemodule.model.HomeTabEntity;
import image.loader.log.DebugLog;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private List<HomeTabEntity> tabs = new ArrayList<>();
    private Map<Integer, Fragment> fragments = new HashMap<>();

    private static String TAG = "b";
    private boolean isOwner;
    private String userId;
    private Context context;

    public TabPagerAdapter(Context context, boolean isOwner, String userId, FragmentManager fm, List<HomeTabEntity> data) {
        super(fm);
        this.context = context;
        this.tabs = data;
        this.isOwner = isOwner;
        this.userId = userId;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        DebugLog.debug(TAG, "getItem position:" + position);
        HomeTabEntity tab = tabs.get(position);
        // Each call creates a fresh fragment and replaces any earlier entry for that position in
        // the fragments map.
        FollowingFragment fragment = FollowingFragment.Companion.newInstance(isOwner, userId, position);
        fragments.put(position, fragment);
        return fragment;
    }

    public static final String KEY_ID = "id";

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tab_title_chat, container, false);
        }
        // The inflated layout root must be a TextView; a convertView from another layout would
        // fail this cast.
        TextView textView = (TextView) convertView;
        textView.setText(tabs.get(position).getName());

        return convertView;
    }

    // 红点设置
    private ImageView redDot;

    public void hideRedDot() {
        if (redDot != null) {
            redDot.setVisibility(View.GONE);
        }
    }


    public HomeTabEntity getTab(int position) {
        return tabs.get(position);
    }

    public List<HomeTabEntity> getTabs() {
        return tabs;
    }

    /**
     * Returns null for a position whose fragment has not been created yet.
     */
    public Fragment getFragment(int key) {
        return fragments.get(key);
    }


    /**
     * 按 id 查找标签位置，找不到时返回 0
     *
     * @param tabRecommend 标签 id
     */
    public int findTabIndex(int tabRecommend) {
        if (tabs == null) {
            return 0;
        }
        // Returns the first matching index; e.g. ids [5, 9] searched for 9 give 1, while a missing
        // id gives 0, the same as a match on the first tab.
        for (int index = 0; index < tabs.size(); index++) {
            if (tabs.get(index).getId() == tabRecommend) {
                return index;
            }
        }
        return 0;
    }


    public void setTabs(List<HomeTabEntity> data) {
        // A null list is ignored; otherwise the contents are replaced in place and the pager
        // refreshed.
        if (data != null) {
            tabs.clear();
            tabs.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void showRedDot() {
        if (redDot != null) {
            redDot.setVisibility(View.VISIBLE);
        }
    }
}
