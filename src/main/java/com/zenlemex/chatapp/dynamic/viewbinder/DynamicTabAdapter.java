/*
 * Supplies the pages and tab headers for an indicator view pager of feed channels, one per
 * HomeTabEntity. Each page is a fresh DynamicListFragment built from the entity's id and name and
 * remembered by position, so getFragment can look it up later. Tab views are inflated once and
 * reused with the entity name as the title. For the tab titled "关注", the reminder icon is kept so
 * showRemind and hideRemind can toggle it. setEntities replaces the held list's contents and
 * notifies the pager, and because getItemPosition returns POSITION_NONE, every page is rebuilt.
 */
package com.zenlemex.chatapp.dynamic.viewbinder;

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
import com.zenlemex.chatapp.dynamic.fragment.DynamicListFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private static String logTag = "a";
    public static final String ID_KEY = "id";
    private List<HomeTabEntity> entities = new ArrayList<>();
    /**
     * Filled in getFragmentForPage and overwritten whenever a position is rebuilt; getFragment
     * returns null for a position whose page has not been created yet.
     */
    private Map<Integer, Fragment> fragments = new HashMap<>();
    private Context context;
    private ImageView remindIcon;

    public DynamicTabAdapter(Context context, FragmentManager fragmentManager, List<HomeTabEntity> entities) {
        super(fragmentManager);
        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every existing page as gone makes notifyDataSetChanged, after setEntities,
        // destroy and recreate all fragments rather than keep stale channels.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        DebugLog.log(logTag, "getItem position:" + position);
        HomeTabEntity entity = entities.get(position);
        // A new fragment is created on every call; the map entry for this position then points at
        // it.
        DynamicListFragment dynamicListFragment = DynamicListFragment.Companion.newInstance(entity.getId(), entity.getName());
        fragments.put(position, dynamicListFragment);
        return dynamicListFragment;
    }


    @Override
    public View getViewForTab(int position, View tabView, ViewGroup container) {
        // A recycled tab view is reused as is, and only its title (and possibly the icon
        // reference) is refreshed.
        if (tabView == null) {
            tabView = LayoutInflater.from(context).inflate(R.layout.tab_title_chat_list, container, false);
        }
        TextView textView = (TextView) tabView.findViewById(com.lormedex.calridex.R.id.tv_text);

        HomeTabEntity homeTabEntity = entities.get(position);
        String tabTitle = homeTabEntity.getName();
        // 关注tab上的小红点
        if ("关注".equals(tabTitle)) {
            // Only a tab with this exact title stores its icon; if several tabs matched, the last
            // one bound would win.
            remindIcon = tabView.findViewById(com.lormedex.calridex.R.id.ivRemind);
        }

        textView.setText(tabTitle);
        return tabView;
    }

    /**隐藏小红点*/
    public void hideRemind() {
        if (remindIcon != null) {
            remindIcon.setVisibility(View.GONE);
        }
    }

    public HomeTabEntity getEntity(int position) {
        return entities.get(position);
    }

    public List<HomeTabEntity> getEntities() {
        return entities;
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    /**
     * 根据channelId获取tab的position，找不到时返回0
     */
    public int getPositionById(int channelId) {
        // Returns 0 both for a null list and for an id that is not found, so callers cannot tell
        // "not found" from the first tab. For example, ids [5, 8] with channelId 8 give 1, and
        // with channelId 9 give 0.
        if (entities == null) return 0;
        for (int i = 0; i < entities.size(); i++) {
            HomeTabEntity entity = entities.get(i);
            if (entity.getId() == channelId) {
                return i;
            }
        }
        return 0;
    }

    public void setEntities(List<HomeTabEntity> entities) {
        // A null list is ignored and the current tabs are kept; otherwise the same list object is
        // refilled instead of being replaced.
        if (entities != null) {
            this.entities.clear();
            this.entities.addAll(entities);
            notifyDataSetChanged();
        }
    }

    /**显示小红点*/
    public void showRemind() {
        if (remindIcon != null) {
            remindIcon.setVisibility(View.VISIBLE);
        }
    }

}
