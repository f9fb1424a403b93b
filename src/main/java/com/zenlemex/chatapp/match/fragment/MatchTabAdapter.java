/*
 * Supplies the pager indicator with one page per fragment and one tab view per page. Each tab
 * title comes from the dating tab config entry at the same position.
 */
package com.zenlemex.chatapp.match.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.chatapp.bfsapp.R;
import com.gj.basemodule.base.BaseFragment;
import com.zenlemex.login.model.MFConfig;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.List;

public class MatchTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {  // 决定了 Tab 个数与 Tab 的样式

    private List<BaseFragment> fragments;
    private Context context;

    public MatchTabAdapter(Context context, FragmentManager fragmentManager, List<BaseFragment> data) {
        super(fragmentManager);
        this.fragments = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the indicator shows no tabs instead of failing.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // No null check is needed because the indicator only asks for positions below getCount.
        return fragments.get(position);
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            // Inflates only when no recycled view is offered. attachToRoot is false, so the view
            // is returned unattached but still gets the container's layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.tab_title_chat_list, container, false);
        }
        TextView textView = (TextView) convertView.findViewById(com.lormedex.calridex.R.id.tv_text);
        // Titles are looked up by index, so the dating tab list must hold an entry for every
        // fragment position, in the same order, or get fails for out-of-range positions.
        textView.setText(MFConfig.getInstance().getDatingTabs().get(position).getName());
        return convertView;
    }
}
