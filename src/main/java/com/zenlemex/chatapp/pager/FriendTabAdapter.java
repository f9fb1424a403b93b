/*
 * Supplies two fixed pages for an IndicatorViewPager: a filter fragment at position 0 and a search
 * fragment at every other position. Matching tab titles come from string resources.
 */
package com.zenlemex.chatapp.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.zenlemex.chatapp.fragments.FriendFilterFragment;
import com.zenlemex.chatapp.fragments.FriendSearchFragment;

import tv.zenlemex.core.util.AppUtils;

public class FriendTabAdapter extends com.shizhefei.view.indicator.IndicatorViewPager.IndicatorFragmentPagerAdapter {

    public static final String idKey = "id";
    private static String tabKey = "b";
    private Context context;

    public FriendTabAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        // Fixed at 2; any position other than 0 maps to the search page and its title.
        return 2;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // Each fragment's factory supplies a fresh instance on every call.
        if (position == 0) {
            return FriendFilterFragment.Companion.newInstance();
        }else {
            return FriendSearchFragment.Companion.newInstance();
        }
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tab_title_chat, container, false);
        }
        // The tab layout root is cast straight to TextView, so the layout's root must be a
        // TextView.
        TextView title = (TextView) convertView;
        if (position == 0) {
            title.setText(AppUtils.getFormattedString(R.string.friend_filter));
        } else {
            title.setText(AppUtils.getFormattedString(R.string.friend_search));
        }
        return convertView;
    }

    @Override
    public int getItemPosition(Object object) {
        return 0;
    }
}
