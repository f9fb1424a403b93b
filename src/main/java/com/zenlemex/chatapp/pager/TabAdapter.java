package com.zenlemex.chatapp.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.gj.basemodule.model.HomeTabEntity;
import com.zenlemex.chatapp.friends.otheruser.fragment.OthersGalleryFragment;
import com.zenlemex.chatapp.friends.otheruser.fragment.OthersProfileFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 他人主页的 tab：资料（id 1）与相册（id 3）；动态（id 2）没有对应的页面，不建 tab
 */
public class TabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    /** tab id：资料 */
    public static final int TAB_INFO = 1;
    /** tab id：相册 */
    public static final int TAB_GALLERY = 3;

    private final Context context;
    private final String userId;
    private final List<HomeTabEntity> tabs = new ArrayList<>();
    private final OthersProfileFragment infoFragment = OthersProfileFragment.newInstance();
    private final OthersGalleryFragment galleryFragment = new OthersGalleryFragment();
    /** 用户没有介绍视频时为 true */
    private boolean videoStopped;

    public TabAdapter(Context context, FragmentManager fragmentManager, String userId, List<HomeTabEntity> entities) {
        super(fragmentManager);
        this.context = context;
        this.userId = userId;
        for (HomeTabEntity entity : entities) {
            if (entity.getId() == TAB_INFO || entity.getId() == TAB_GALLERY) {
                tabs.add(entity);
            }
        }
    }

    public OthersProfileFragment getInfoFragment() {
        return infoFragment;
    }

    public OthersGalleryFragment getGalleryFragment() {
        return galleryFragment;
    }

    public void setVideoStopped(boolean stopped) {
        this.videoStopped = stopped;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return tabs.get(position).getId() == TAB_GALLERY ? galleryFragment : infoFragment;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(com.lormedex.calridex.R.layout.tab_title_chat_list, container, false);
        }
        TextView textView = convertView.findViewById(com.lormedex.calridex.R.id.tv_text);
        textView.setText(tabs.get(position).getName());
        return convertView;
    }
}
