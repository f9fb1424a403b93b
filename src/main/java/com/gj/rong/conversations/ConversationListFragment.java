package com.gj.rong.conversations;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.base.BaseFragment;
import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.ui.dialog.ActionSheetDialog;
import com.gj.rong.activity.RongConversationActivity;
import com.gj.rong.bean.RongModel;
import com.gj.rong.conversations.viewmodel.ConversationListViewModel;
import com.gj.rong.intimacy.ChangerOrdinalMap;
import com.gj.rong.intimacy.IntimacyListViewModel;
import com.gj.rong.intimacy.IntimacyUpdater;
import com.gj.rong.itembinder.ConversationItemBinder;
import com.gj.rong.room.RoomChatActivity;
import com.lormedex.calridex.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import tv.zenlemex.core.util.AppUtils;

/**
 * 消息页的会话列表：全部会话（{@link ConversationListViewModel}），或密友会话（{@link IntimacyListViewModel}）。
 * 下拉刷新、上拉加载，置顶栏可折叠，点击进入私聊或家族聊天室，长按置顶/密友/免打扰/删除
 */
public class ConversationListFragment extends BaseFragment implements ConversationItemBinder.ConversationListener {
    private static final String KEY_CLOSE_FRIENDS = "close_friends";

    private final MultiTypeAdapter adapter = new MultiTypeAdapter();
    private boolean closeFriends;
    private ConversationListViewModel listViewModel;
    private IntimacyListViewModel intimacyViewModel;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private TopItemDecoration topDecoration;
    private RongModel openingModel;

    public static ConversationListFragment newInstance(boolean closeFriends) {
        ConversationListFragment fragment = new ConversationListFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean(KEY_CLOSE_FRIENDS, closeFriends);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_conversation_list;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        closeFriends = arguments.getBoolean(KEY_CLOSE_FRIENDS);
    }

    @Override
    protected void initViews() {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.rvConversations);
        emptyView = rootView.findViewById(R.id.tvConversationEmpty);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        adapter.register(RongModel.class, new ConversationItemBinder(this));
        recyclerView.setAdapter(adapter);
        if (closeFriends) {
            intimacyViewModel = new ViewModelProvider(this).get(IntimacyListViewModel.class);
            return;
        }
        listViewModel = new ViewModelProvider(this).get(ConversationListViewModel.class);
        topDecoration = new TopItemDecoration(listViewModel.isNoTop(), layoutManager);
        topDecoration.setOnClickListener(isUpTop -> listViewModel.toggleNoTop(isUpTop));
        recyclerView.addItemDecoration(topDecoration);
        GestureDetector tapDetector = new GestureDetector(mActivity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (topDecoration.getRect().contains((int) e.getX(), (int) e.getY())) {
                    topDecoration.toggleUpTop();
                    return true;
                }
                return false;
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                return tapDetector.onTouchEvent(e);
            }
        });
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(layout -> {
            if (closeFriends) {
                intimacyViewModel.refresh(true, false);
            } else {
                listViewModel.reloadWithLoading(null);
            }
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            if (closeFriends ? intimacyViewModel.canLoadMore() : listViewModel.hasMore()) {
                if (closeFriends) {
                    intimacyViewModel.loadMore();
                } else {
                    listViewModel.loadConversations(null);
                }
            } else {
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (closeFriends) {
            intimacyViewModel.getItems()
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(data -> showItems(data.getItems()));
            intimacyViewModel.getAdapterDataChange()
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(this::onAdapterChanged);
            intimacyViewModel.getChatPermissionSuccess()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(this::onChatPermission);
            intimacyViewModel.subscribeChatPermission();
            return;
        }
        listViewModel.getItems()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(data -> showItems(data.getItems()));
        listViewModel.getAdapterDataChange()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onAdapterChanged);
        listViewModel.getTopStatus().observe(this, topBean -> {
            topDecoration.setTopBean(topBean);
            topDecoration.setUpTop(topBean.getNoTop());
            recyclerView.invalidateItemDecorations();
        });
        listViewModel.getFamilyStatusResult().observe(this, result -> {
            if (result.getOk()) {
                RoomChatActivity.Companion.start(mActivity, result.getConversation().getGroupID());
            } else {
                AppUtils.showTextToast(result.getMsg());
            }
        });
        listViewModel.getLatestUnreadPos().observe(this, recyclerView::smoothScrollToPosition);
    }

    @Override
    protected void loadData() {
        if (closeFriends) {
            intimacyViewModel.loadConversations();
        } else {
            listViewModel.loadConversations(null);
        }
    }

    /**
     * 再次点击消息 tab：滚动到第一个有未读消息的会话
     */
    @Override
    public void onTabReselect() {
        if (listViewModel != null) {
            listViewModel.findLatestUnreadPos();
        }
    }

    private void showItems(List<Object> items) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onAdapterChanged(AdapterUI adapterUI) {
        switch (ChangerOrdinalMap.CHANGER_CASES[adapterUI.getChanger().ordinal()]) {
            case 3:
                int position = closeFriends ? adapterUI.getPos()
                        : listViewModel.findAdapterPosition(adapter.getItems(), adapterUI.getPos());
                if (position >= 0) {
                    adapter.notifyItemChanged(position);
                    break;
                }
            default:
                adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConversationClick(RongModel model) {
        if (model.timConversation.getType() == V2TIMConversation.V2TIM_GROUP) {
            listViewModel.checkFamilyChatRoom(model);
        } else if (closeFriends) {
            openingModel = model;
            intimacyViewModel.openConversation(model);
        } else {
            openChat(model);
        }
    }

    private void onChatPermission(boolean allowed) {
        if (allowed && openingModel != null) {
            openChat(openingModel);
        }
        openingModel = null;
    }

    private void openChat(RongModel model) {
        IMUserInfo user = model.userInfo;
        if (user == null) {
            user = new IMUserInfo();
            user.uid = model.getTargetId();
        }
        RongConversationActivity.launchWithUser(mActivity, user, false, false);
    }

    @Override
    public void onConversationLongClick(RongModel model) {
        ActionSheetDialog dialog = new ActionSheetDialog(mActivity).builder();
        dialog.addSheetItem(AppUtils.getFormattedString(model.isTop() ? R.string.conversation_cancel_top : R.string.conversation_set_top),
                ActionSheetDialog.SheetItemColor.BLACK, which -> {
                    if (closeFriends) {
                        intimacyViewModel.updateTopState(model, !model.isTop());
                    } else {
                        listViewModel.setToTop(model, !model.isTop());
                    }
                });
        IMUserInfo user = model.userInfo;
        if (!closeFriends && user != null && ConversationUtilsKt.isPrivateConversation(model.timConversation)) {
            boolean closeFriend = IntimacyUpdater.isCloseFriend(user.intimacy, user.isCloseFriend);
            dialog.addSheetItem(AppUtils.getFormattedString(closeFriend ? R.string.conversation_cancel_close_friend
                    : R.string.conversation_set_close_friend), ActionSheetDialog.SheetItemColor.BLACK,
                    which -> listViewModel.setCloseFriend(model, !closeFriend));
        }
        if (model.timConversation.getType() == V2TIMConversation.V2TIM_GROUP) {
            dialog.addSheetItem(AppUtils.getFormattedString(UserInfoConfig.getInstance().hideFamilyNotify == 1
                            ? R.string.conversation_cancel_disturb : R.string.conversation_set_disturb),
                    ActionSheetDialog.SheetItemColor.BLACK, which -> listViewModel.checkDisturbedStatus(model));
        }
        dialog.addSheetItem(AppUtils.getFormattedString(R.string.conversation_delete), ActionSheetDialog.SheetItemColor.Red, which -> {
            if (closeFriends) {
                intimacyViewModel.removeConversation(model);
            } else {
                listViewModel.removeConversation(model);
            }
        });
        dialog.show();
    }
}
