/*
 * Supplies three ranking pages for an IndicatorViewPager. Each page is a BaseRankFragment3 built
 * with a ranking type key and the room id given to the constructor. Positions 0, 1 and 2 use the
 * keys rich, charm and intimacy, and the tab titles are fixed literals in that same order.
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
import com.lormedex.calridex.fragments.ranking.BaseRankFragment3;

public class RankTabAdapter extends com.shizhefei.view.indicator.IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private Context context;
    /**
     * Passed unchanged to every ranking page.
     */
    private String roomId;

    public RankTabAdapter(Context context, FragmentManager fm, String roomId) {
        super(fm);
        this.context = context;
        this.roomId = roomId;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // A new fragment is built per call, and any position past 1 falls to the intimacy page.
        if (position == 0) {
            return BaseRankFragment3.Companion.newInstance("rich", roomId);
        }else if (position == 1) {
            return BaseRankFragment3.Companion.newInstance("charm", roomId);
        } else {
            return BaseRankFragment3.Companion.newInstance("intimacy", roomId);
        }
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tab_title_gr, container, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.tvText);
        if (position == 0) {
            // Titles are literal strings set directly rather than string resources, so they stay
            // the same whatever the device locale.
            title.setText("富豪榜");
        } else if (position == 1) {

            title.setText("魅力榜");
        } else {
            title.setText("恩爱榜");
        }
        return convertView;
    }

    @Override
    public int getItemPosition(Object object) {
        return 0;
    }
}
