package com.zenlemex.chatapp.friends.fragments;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gj.basemodule.base.BaseFragment;
import com.gj.basemodule.listener.PageStateListener;
import com.gj.basemodule.listener.TabFragmentListener;
import com.gj.basemodule.model.HomeTabEntity;
import com.lormedex.calridex.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.zenlemex.chatapp.event.SetDefaultTabEvent;
import com.zenlemex.chatapp.friends.viewbinder.HomeTabAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import tv.zenlemex.core.util.AppUtils;

/**
 * 首页“约会”tab：{@link HomeTabAdapter} 的两页（会话 {@link HomeFragment}、视频约会 MatchFriendFragment），
 * 默认选中视频约会页（{@link SetDefaultTabEvent}），并在其标签上弹出气泡
 */
public class HomeMakeFriendFragment extends BaseFragment implements TabFragmentListener {

    /** 页 id：会话、视频约会 */
    private static final int TAB_HOME = 0, TAB_MATCH = 1;

    private HomeTabAdapter adapter;
    private IndicatorViewPager indicatorViewPager;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_make_friend;
    }

    @Override
    protected void initViews() {
        FixedIndicatorView indicator = rootView.findViewById(R.id.homeTabs);
        indicator.setOnTransitionListener(new HomeMakeFriendTabAdapter()
                .setColor(AppUtils.getColor(R.color.a_text_color_333333), AppUtils.getColor(R.color.a_text_color_666666))
                .setSize(21.0f, 17.0f));
        viewPager = rootView.findViewById(R.id.homePager);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        List<HomeTabEntity> tabs = new ArrayList<>();
        tabs.add(new HomeTabEntity(getString(R.string.dating_tab_home), TAB_HOME));
        tabs.add(new HomeTabEntity(getString(R.string.dating_tab_match), TAB_MATCH));
        adapter = new HomeTabAdapter(mActivity, getChildFragmentManager(), tabs);
        indicatorViewPager.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                forEachPage(position, HomeMakeFriendResumeListener.INSTANCE, HomeMakeFriendDismissListener.INSTANCE);
            }
        });
    }

    @Override
    protected void initData(android.os.Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        handler.post(HomeMakeFriendFragmentSetDefaultTabClosure.INSTANCE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(SetDefaultTabEvent event) {
        int position = adapter.findTabPosition(TAB_MATCH);
        indicatorViewPager.setCurrentItem(position, false);
        View pao = rootView.findViewById(R.id.ivPao);
        handler.postDelayed(new HomeMakeFriendFragmentShowPaoAnimationClosure(pao), 500);
    }

    /** the page at position gets selected, the others other */
    private void forEachPage(int position, Function1<PageStateListener, ?> selected, Function1<PageStateListener, ?> other) {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            Fragment page = adapter.getCachedFragment(i);
            if (page instanceof PageStateListener) {
                (i == position ? selected : other).invoke((PageStateListener) page);
            }
        }
    }

    @Override
    public void onTabShow() {
        forEachPage(viewPager == null ? -1 : viewPager.getCurrentItem(), HomeMakeFriendResumeListener.INSTANCE, HomeMakeFriendDismissListener.INSTANCE);
    }

    @Override
    public void onTabHide() {
        forEachPage(-1, HomeMakeFriendResumeListener.INSTANCE, HomeMakeFriendDismissListener.INSTANCE);
    }

    @Override
    public void onTabReselect() {
        forEachPage(viewPager == null ? -1 : viewPager.getCurrentItem(), HomeMakeFriendRefreshListener.INSTANCE, page -> null);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
