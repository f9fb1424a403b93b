package com.zenlemex.chatapp.live.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenlemex.chatapp.live.fragment.LiveRankFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 直播间排行榜的分页：每页一个榜单（rid、rankType、rankTypeName）
 */
public class LiveRankFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<Map<String, String>> data = new ArrayList<>();

    public LiveRankFragmentPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setData(List<Map<String, String>> params) {
        data.clear();
        data.addAll(params);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Map<String, String> page = data.get(position);
        return LiveRankFragment.create(page.get("rid"), page.get("rankType"));
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return data.get(position).get("rankTypeName");
    }
}
