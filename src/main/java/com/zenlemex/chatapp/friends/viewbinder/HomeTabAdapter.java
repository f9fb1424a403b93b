/*
 * Supplies the pages and tab titles for a ViewPager driven by an IndicatorViewPager. Titles come
 * from the HomeTabEntity list, but the page type depends only on position: 0 gets a HomeFragment
 * and every other position gets a MatchFriendFragment. Each created page is remembered per
 * position for getCachedFragment. updateTabs swaps the entity list and forces the pager to rebuild
 * its pages.
 */
package com.zenlemex.chatapp.friends.viewbinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.gj.basemodule.base.BaseKotlinFragment;
import com.gj.basemodule.model.HomeTabEntity;
import com.zenlemex.chatapp.friends.fragments.HomeFragment;
import com.zenlemex.chatapp.match.fragment.MatchFriendFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    public static final String idKey = "id";
    private static String tabKey = "a";
    private Context context;

    /**
     * The list passed to the constructor, kept by reference; updateTabs edits it in place.
     */
    private List<HomeTabEntity> tabs;
    /**
     * Last fragment created for each position. An entry is replaced whenever the pager asks for
     * that page again, and it is absent until the first request.
     */
    private Map<Integer, Fragment> fragmentCache = new HashMap<>();


    public HomeTabAdapter(Context context, FragmentManager fm, List<HomeTabEntity> data) {
        super(fm);
        this.context = context;
        this.tabs = data;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // A new fragment is created on every call and overwrites the cache entry for that
        // position.
        BaseKotlinFragment fragment;
        if (position == 0) {
            fragment =  new HomeFragment();
        } else {
            fragment = new MatchFriendFragment();
        }
        fragmentCache.put(position, fragment);
        return fragment;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            // Inflates only when no view is offered for reuse; the title is set either way.
            convertView = LayoutInflater.from(context).inflate(R.layout.tab_title_make_friend, container, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.tvText);
        title.setText(tabs.get(position).getName());
        return convertView;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every existing page as removed on
        // notifyDataSetChanged. After updateTabs, all pages are therefore recreated and the cache
        // refilled.
        return PagerAdapter.POSITION_NONE;
    }

    public HomeTabEntity getTab(int position) {
        return tabs.get(position);
    }

    public List<HomeTabEntity> getTabs() {
        return tabs;
    }

    public Fragment getCachedFragment(int position) {
        return fragmentCache.get(position);
    }

    /**
     * 计算tab的position
     */
    public int findTabPosition(int tabId) {
        // Falls back to position 0 both when there are no tabs and when no id matches. With ids
        // [3, 7], tabId 7 gives 1 and tabId 9 gives 0.
        if (tabs == null) {
            return 0;
        }
        for (int i = 0; i < tabs.size(); i++) {
            HomeTabEntity tabEntity = tabs.get(i);
            if (tabEntity.getId() == tabId) {
                return i;
            }
        }
        return 0;
    }

    public void updateTabs(List<HomeTabEntity> list) {
        // A null list is ignored and the current tabs stay. Any other list replaces the contents
        // of the constructor's list, which the caller also holds.
        if (list != null) {
            tabs.clear();
            tabs.addAll(list);
            notifyDataSetChanged();
        }
    }
}
