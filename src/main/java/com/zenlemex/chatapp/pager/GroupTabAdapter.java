/*
 * Serves caller-supplied fragments and titles to an IndicatorViewPager from two parallel lists
 * that share the same index. The page count comes from titles, so fragments must hold at least as
 * many entries. Each fragment served is recorded per position for getCachedFragment, and showBadge
 * and hideBadge toggle an optional badge image.
 */
package com.zenlemex.chatapp.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.SHtianjai3v9jydjpl.bfsapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupTabAdapter extends com.shizhefei.view.indicator.IndicatorViewPager.IndicatorFragmentPagerAdapter {

    /**
     * Tab titles. Their count sets getCount, and the title at index i labels the fragment at index
     * i.
     */
    private List<String>titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    private static String tagKey="c";
    private Context context;

    private ImageView badgeView;

    /**
     * Both lists are kept by reference, replacing the empty lists from the field initializers.
     */
    public GroupTabAdapter(Context context, FragmentManager fm, List<String> data, List<Fragment> fragments) {
        super(fm);
        this.context = context;
        this.titles = data;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    /**
     * Filled only as pages are requested, so getCachedFragment returns null for any position not
     * yet requested.
     */
    private Map<Integer, Fragment> fragmentCache = new HashMap<>();

    @Override
    public Fragment getFragmentForPage(int position) {
        // Returns the caller's instance rather than a new one, so the cache holds the same object
        // as the fragments list.
        Fragment fragment = fragments.get(position);
        fragmentCache.put(position, fragment);
        return fragment;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tab_title_gr, container, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.tvText);
        title.setText(titles.get(position));
        return convertView;
    }

    @Override
    public int getItemPosition(Object object) {
        return 0;
    }

    public Fragment getCachedFragment(int position) {
        return fragmentCache.get(position);
    }

    /**
     * Does nothing while badgeView is null. In hideBadge, GONE also frees the badge's layout
     * space.
     */
    public void showBadge() {
        if (badgeView != null) {
            badgeView.setVisibility(View.VISIBLE);
        }
    }

    public void hideBadge() {
        if (badgeView != null) {
            badgeView.setVisibility(View.GONE);
        }
    }
}
