/*
 * Supplies an indicator view pager with a fragment list and a parallel title list. The page count
 * follows the fragments, page i returns fragment i, and tab i shows title i in a reused or newly
 * inflated tab view.
 */
package com.zenlemex.chatapp.friends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.gj.basemodule.base.BaseFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.List;

public class ChatTabPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private Context context;
    private List<BaseFragment> fragments;

    private List<String> titles;

    public ChatTabPagerAdapter(Context context, FragmentManager fragmentManager, List<BaseFragment> mFragments, List<String> mTitles) {
        super(fragmentManager);
        this.fragments = mFragments;
        this.context = context;
        this.titles = mTitles;
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages rather than an exception.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getFragmentForPage(int i) {
        return fragments.get(i);
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // Inflates a tab view only when the pager has none to recycle.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tab_title_chat_list, container, false);
        }

        TextView textView = (TextView) convertView.findViewById(com.lormedex.calridex.R.id.tv_text);

        // titles must hold at least as many entries as fragments, or this lookup goes out of
        // range.
        textView.setText(titles.get(position));
        return convertView;
    }
}
