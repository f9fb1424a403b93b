/*
 * Supplies three fixed pages and their tab titles for an IndicatorViewPager: a chat list first,
 * then two FamilyInviteFollowingFragment instances. The one at position 1 is built with true and
 * the last with false. Tab titles come from string resources in the same position order.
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
import com.gj.rong.fragment.RCLatestListFragment;
import com.zenlemex.chatapp.fragments.FamilyInviteFollowingFragment;

import tv.zenlemex.core.util.AppUtils;

public class FamilyInviteTabAdapter extends com.shizhefei.view.indicator.IndicatorViewPager.IndicatorFragmentPagerAdapter {

    public static final String idKey = "id";
    private static String tabKey = "a";
    private Context context;

    public FamilyInviteTabAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        // Fixed at 3. Both getFragmentForPage and getViewForTab map every position past 1 to the
        // third page.
        return 3;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // A new fragment is built on every call, and nothing is cached here.
        if (position == 0) {
            //聊天
            return new RCLatestListFragment();
        }else if (position == 1) {
            //关注
            return FamilyInviteFollowingFragment.Companion.newInstance(true);
        } else {
            //粉丝
            return FamilyInviteFollowingFragment.Companion.newInstance(false);
        }
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tab_title_chat, container, false);
        }
        // The inflated layout's root must itself be a TextView, because the view is cast directly
        // instead of being searched for a child.
        TextView title = (TextView) convertView;
        if (position == 0) {
            title.setText(AppUtils.getFormattedString(R.string.family_invite_chat));
        } else if (position == 1) {

            title.setText(AppUtils.getFormattedString(R.string.family_invite_focus));
        } else {
            title.setText(AppUtils.getFormattedString(R.string.family_invite_follower));
        }
        return convertView;
    }

    @Override
    public int getItemPosition(Object object) {
        return 0;
    }
}
