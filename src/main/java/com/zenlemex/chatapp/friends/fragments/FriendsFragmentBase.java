package com.zenlemex.chatapp.friends.fragments;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.gj.basemodule.base.BaseFragment;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.zenlemex.chatapp.event.AutoSayHiEvent;
import com.zenlemex.chatapp.event.OneKeyFindConfirmEvent;
import com.zenlemex.chatapp.event.OneKeyFindRefreshEvent;
import com.zenlemex.chatapp.event.TypeOneFilterUpdatedEvent;
import com.zenlemex.chatapp.events.FilterChangedEvent;
import com.zenlemex.chatapp.fragments.HalfScreenFilterFragment;
import com.zenlemex.chatapp.activity.FriendFilterActivity;
import com.zenlemex.chatapp.friends.AutoSettingPresenter;
import com.zenlemex.chatapp.friends.ChatTabPagerAdapter;
import com.zenlemex.chatapp.friends.FriendsContract;
import com.zenlemex.chatapp.friends.FriendsRefreshListener;
import com.zenlemex.chatapp.friends.PickupPresenter;
import com.zenlemex.chatapp.friends.PickupPresenter2;
import com.zenlemex.chatapp.friends.model.FriendsUserBean;
import com.zenlemex.chatapp.friends.model.PickupResult;
import com.zenlemex.chatapp.model.FriendGiftModel;
import com.zenlemex.login.model.MFConfig;
import com.zenlemex.login.model.TabModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.viewpager.widget.ViewPager;

/**
 * 首页“交友”tab：businessList 的各个 tab（MFConfig.getBusinessTabs）一页一个 {@link FriendRecommendFragment}；
 * 筛选按钮打开半屏筛选 {@link HalfScreenFilterFragment}（类型 1），搜索按钮打开 {@link FriendFilterActivity}，条件改了就刷新；
 * 一键找人确认后给当前页还没打过招呼的人打招呼（{@link PickupPresenter2}），自动打招呼事件打开自动打招呼（{@link AutoSettingPresenter}）
 */
public abstract class FriendsFragmentBase extends BaseFragment
        implements FriendsContract.View, FriendsContract.FriendsContractView {

    private final List<BaseFragment> pages = new ArrayList<>();
    private int currentPage;
    private boolean isLoadingData;
    private FriendsContract.Presenter presenter;
    private FriendsContract.FriendsContractPresenter autoSettingPresenter;
    /** 打招呼结果的默认界面（弹窗、充值、认证） */
    private PickupPresenter<Object> pickupUi;

    private final FriendsRefreshListener refreshListener = new FriendsRefreshListener() {
        @Override
        public void onRefreshStart() {
            isLoadingData = true;
        }

        @Override
        public void onRefreshEnd() {
            isLoadingData = false;
        }
    };

    public abstract void clearViewCache();

    public abstract View findCachedViewById(int key);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_friends;
    }

    @Override
    protected void initMembers() {
        new PickupPresenter2(this);
        new AutoSettingPresenter(this);
        pickupUi = new PickupPresenter<>((BaseMFragmentActivity) mActivity);
    }

    @Override
    protected void initViews() {
        List<String> titles = new ArrayList<>();
        for (TabModel tab : MFConfig.getInstance().getBusinessTabs()) {
            pages.add(new FriendRecommendFragment(refreshListener, tab.getId()));
            titles.add(tab.getName());
        }
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(
                (FixedIndicatorView) rootView.findViewById(R.id.friendsTabs), (ViewPager) rootView.findViewById(R.id.friendsPager));
        indicatorViewPager.setAdapter(new ChatTabPagerAdapter(getContext(), getChildFragmentManager(), pages, titles));
        indicatorViewPager.setPageOffscreenLimit(pages.size());
        indicatorViewPager.setOnIndicatorPageChangeListener((preItem, currentItem) -> {
            pages.get(preItem).onTabUnselect();
            pages.get(currentItem).onTabSelected();
            currentPage = currentItem;
        });
    }

    @Override
    protected void initListeners() {
        rootView.findViewById(R.id.ivFriendsFilter).setOnClickListener(v -> toggleFilter());
        rootView.findViewById(R.id.ivFriendsSearch).setOnClickListener(v -> FriendFilterActivity.Companion.start(mActivity));
    }

    /** 半屏筛选（交友的筛选条件，类型 1）打开或收起 */
    private void toggleFilter() {
        View panel = rootView.findViewById(R.id.friendsFilterPanel);
        if (panel.getVisibility() == View.VISIBLE) {
            panel.setVisibility(View.GONE);
            return;
        }
        if (getChildFragmentManager().findFragmentById(R.id.friendsFilterPanel) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.friendsFilterPanel, HalfScreenFilterFragment.Companion.createInstance(1)).commitNow();
        }
        panel.setVisibility(View.VISIBLE);
    }

    /** 筛选条件改了：已经显示的页按新条件刷新 */
    private void refreshAll() {
        for (BaseFragment page : pages) {
            if (page.getView() != null) {
                ((FriendInternalFragment) page).refresh();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(TypeOneFilterUpdatedEvent event) {
        rootView.findViewById(R.id.friendsFilterPanel).setVisibility(View.GONE);
        refreshAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(FilterChangedEvent event) {
        refreshAll();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.onStop();
        }
        super.onDestroy();
    }

    private FriendInternalFragment currentList() {
        return pages.isEmpty() ? null : (FriendInternalFragment) pages.get(currentPage);
    }

    /** 一键找人：给当前页还没打过招呼的人打招呼 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OneKeyFindConfirmEvent event) {
        FriendInternalFragment list = currentList();
        if (list == null || isLoadingData || list.getView() == null) {
            return;
        }
        List<String> ids = new ArrayList<>();
        for (FriendsUserBean user : list.mAdapter.getItems()) {
            if (!user.isGreeted()) {
                ids.add(user.getUid());
            }
        }
        if (!ids.isEmpty()) {
            presenter.startPickup(ids.toArray(new String[0]));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OneKeyFindRefreshEvent event) {
        FriendInternalFragment list = currentList();
        if (list != null && list.getView() != null) {
            list.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(AutoSayHiEvent event) {
        autoSettingPresenter.setAutoPickup(true);
    }

    @Override
    public void onDataReceived(FriendsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setPresenter(@NonNull FriendsContract.FriendsContractPresenter presenter) {
        autoSettingPresenter = presenter;
    }

    @NonNull
    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void onPickupSuccess(@NonNull String[] ids, @NonNull List<PickupResult.MessageBean> message, long totalCoin) {
        List<String> greeted = Arrays.asList(ids);
        for (BaseFragment page : pages) {
            FriendInternalFragment list = (FriendInternalFragment) page;
            if (list.getView() == null) {
                continue;
            }
            for (FriendsUserBean user : list.mAdapter.getItems()) {
                if (greeted.contains(user.getUid())) {
                    user.setManualGreet("1");
                }
            }
        }
    }

    @Override
    public void onShowMessage(@NonNull String msg) {
        pickupUi.onShowMessage(msg);
    }

    @Override
    public void onRemoveSuccess(@NonNull String id) {
        pickupUi.onRemoveSuccess(id);
    }

    @Override
    public void onRefreshComplete() {
        pickupUi.onRefreshComplete();
    }

    @Override
    public void onVideoUrl(@NonNull String url) {
        pickupUi.onVideoUrl(url);
    }

    @Override
    public void onImage(@NonNull String img) {
        pickupUi.onImage(img);
    }

    @Override
    public void onLoadComplete() {
        pickupUi.onLoadComplete();
    }

    @Override
    public void onLoadFinished() {
        pickupUi.onLoadFinished();
    }

    @Override
    public void onFail(int code, String message) {
        pickupUi.onFail(code, message);
    }

    @Override
    public void onFriendGift(@NonNull FriendGiftModel model) {
    }

    @Override
    public void setAutoPickup(boolean open) {
    }

    @Override
    public void setAutoPickupStatus(boolean open) {
    }
}
