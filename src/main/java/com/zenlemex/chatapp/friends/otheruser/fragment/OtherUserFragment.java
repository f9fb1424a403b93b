/*
 * Shows another user's profile page: a header child fragment, a pager of info, gallery and
 * optional moment tabs, a collapsing title bar, and a bottom bar for calls, chat, greeting and
 * following. newInstance puts the user id and type into the arguments. initMembers reads them and
 * builds the presenter, initViews finds the views, and initData posts a delayed presenter.start().
 * The presenter then calls back into showUser, showProfileDetails, showFollowed and the other view
 * methods, and these push its data into the header, the tab fragments and the title. userBean and
 * tabAdapter stay null until the first showUser, so every path that uses them checks for null
 * first. EventBus registration in initData is paired with the unregister in onDestroyView.
 */
package com.zenlemex.chatapp.friends.otheruser.fragment;

import android.view.Gravity;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.lormedex.calridex.R;
import com.lormedex.calridex.event.FollowChangeEvent;
import com.lormedex.calridex.event.UserNameEvent;
import com.calridex.audiochat.onevone.common.ChatCallManger;
import com.calridex.audiochat.onevone.viewmodel.TRTCVoiceManager;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.OperationHelper;
import com.gj.basemodule.common.RxBus;
import com.gj.basemodule.common.WebConstants;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.basemodule.model.HomeTabEntity;
import com.gj.basemodule.model.OnGo2NextEvent;
import com.gj.basemodule.model.OnStopVideoEvent;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.network.EmptyObserver;
import com.gj.basemodule.prefs.UserPrefs;
import com.gj.basemodule.ui.dialog.ActionSheetDialog;
import com.gj.basemodule.ui.dialog.CommonDialog;
import com.gj.basemodule.utils.Utils;
import com.gj.basemodule.utils.PermissionUtils;
import com.gj.basemodule.utils.UserNameHelper;
import com.gj.basemodule.utils.TimeUtils;
import com.gj.rong.activity.RongConversationActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zenlemex.chatapp.activity.UrlActivity;
import com.zenlemex.chatapp.chat.GreetObserverModel;
import com.zenlemex.chatapp.chat.GreetSubjectHolder;
import com.zenlemex.chatapp.friends.FriendsRepository;
import com.zenlemex.chatapp.friends.PickupHandler;
import com.zenlemex.chatapp.friends.PickupPresenter;
import com.zenlemex.chatapp.friends.model.OtherUserBean;
import com.zenlemex.chatapp.friends.model.PickupResult;
import com.zenlemex.chatapp.friends.otheruser.activity.OtherInfoActivity;
import com.zenlemex.chatapp.friends.otheruser.contract.OtherUserViewContract;
import com.zenlemex.chatapp.friends.otheruser.presenter.OtherUserPresenter;
import com.zenlemex.chatapp.pager.TabAdapter;
import com.zenlemex.chatapp.mine.edituser.ui.EditUserInfoActivity;
import com.zenlemex.chatapp.model.response.FamilyCreateResponse;
import com.zenlemex.chatapp.util.ColorUtils;
import com.zenlemex.chatapp.view.PageTitleView;
import com.zenlemex.chatapp.view.ProfileBottomView;
import com.zenlemex.chatapp.widgets.CustomSwipeRefreshLayout;
import com.zenlemex.login.LoginHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.RequestExecutor;

import app.chat.model.BlockStatusEvent;

import app.security.trust.response.ApiResponse;

import image.loader.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import tv.zenlemex.core.util.AppUtils;
import tv.zenlemex.core.util.MmkvHelper;
import tv.zenlemex.core.util.NetworkUtils;

public class OtherUserFragment extends OtherUserBaseFragment implements OtherUserViewContract.OtherUserView, View.OnClickListener {

    AppBarLayout appBar;
    Toolbar toolbar;
    PageTitleView pageTitleView;
    CollapsingToolbarLayout collapsingToolbar;
    CustomSwipeRefreshLayout refreshLayout;
    ImageView giftIcon;
    ProfileBottomView bottomView;
    TextView bottomText;
    private View userStatusParent;
    private TextView userStatusText;
    /**
     * Compared with the logged-in user's id to decide between the own-profile layout (edit text)
     * and the visitor layout (action bar, more icon, next-user button).
     */
    private String userId;
    /**
     * When it is 1, taps on chat, greet and call log the extra event names from
     * onBottomItemSelected; any other value skips them.
     */
    private int userType;
    /**
     * Last user returned by the presenter in showUser. toggleFollow reads its isAttention, so it
     * stays null, and the follow tap is ignored, until the first load finishes.
     */
    private OtherUserBean userBean;
    private OtherUserHeaderFragment headerFragment;
    private OtherUserViewContract.OtherUserPresenterApi presenter;
    private PickupPresenter greetListener;
    private FixedIndicatorView tabIndicator;
    private ViewPager viewPager;
    private IndicatorViewPager indicatorHelper;
    private ImageView nextUserButton;
    /**
     * Created once in initTabs; until then every method that feeds tab fragments skips that step
     * through its null check.
     */
    private TabAdapter tabAdapter;
    /**
     * Guards initTabs so the indicator, adapter and tab list are built only on the first showUser,
     * even though later refreshes call showUser again.
     */
    private boolean tabsInitialized = false;
    private List<HomeTabEntity> tabEntities = new ArrayList<>();
    /**
     * Set by pull-to-refresh and handed to the header fragment in showUser so the header rebuilds
     * even when its data looks unchanged.
     */
    private boolean forceRefresh = false;
    /**
     * True while the next-user button shows its first-time-today look; hideNextUserTip clears it
     * 10 seconds later.
     */
    private boolean nextUserTipShown = false;

    /**
     * The "USER_ID" and "type" keys must match the reads in initMembers, which fall back to "" and
     * 0 when they are missing.
     */
    public static OtherUserFragment newInstance(String uid, int type) {
        OtherUserFragment fragment = new OtherUserFragment();
        Bundle arguments = new Bundle();
        arguments.putString("USER_ID", uid);
        arguments.putInt("type", type);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must come before any FollowChangeEvent or BlockStatusEvent is expected; onDestroyView
        // undoes it.
        EventBus.getDefault().register(this);
        // The first profile load runs 200 ms later through loadUserData, which calls
        // presenter.start(); the presenter's callbacks then fill the views.
        handler.postDelayed(this::loadUserData, 200L);
        // Viewing your own profile swaps the action bar for the edit text and hides the more icon.
        // Visitors get the bar and the more icon.
        if (TextUtils.equals(userId, UserInfoConfig.getInstance().id)) {
            bottomView.setVisibility(View.GONE);
            bottomText.setVisibility(View.VISIBLE);
            pageTitleView.setMoreIvVisibility(false);
            giftIcon.setVisibility(View.GONE);
        } else {
            bottomView.setVisibility(View.VISIBLE);
            bottomText.setVisibility(View.GONE);
            pageTitleView.setMoreIvVisibility(true);
            giftIcon.setVisibility(View.GONE);
        }
        if (AppConfig.getInstance().isCheckMode() || TextUtils.equals(userId, UserInfoConfig.getInstance().id)) {
            giftIcon.setVisibility(View.GONE);
        } else {
            giftIcon.setVisibility(View.GONE);
        }
        // The next-user button appears only when OtherInfoActivity.uidList has entries and the
        // page is not your own.
        if (!OtherInfoActivity.uidList.isEmpty() && !TextUtils.equals(userId, UserInfoConfig.getInstance().id)) {
            showNextUserButton();
        }
    }

    @Override
    protected int getLayoutId() {
        return com.lormedex.calridex.R.layout.fragment_other_user_info;
    }

    @Override
    protected void initMembers() {
        // Reading arguments directly needs a fragment made by newInstance; userId must be set
        // before the presenter is built on the next lines.
        userId = getArguments().getString("USER_ID", "");
        userType = getArguments().getInt("type", 0);
        presenter = new OtherUserPresenter(this, userId);
        // Receives the pickup results that the GreetSubjectHolder subscription in initViews
        // dispatches; both overrides only forward to the base presenter.
        greetListener = new PickupPresenter<Object>((BaseMFragmentActivity) getActivity()) {
            @Override
            public void onPickupSuccess(@NotNull String[] uids, @NotNull List<PickupResult.MessageBean> datas, long lastTime) {
                super.onPickupSuccess(uids, datas, lastTime);
            }

            @Override
            public void onRemoveSuccess(@NonNull String uid) {
                super.onRemoveSuccess(uid);
            }
        };
    }

    @Override
    protected void initViews() {
        appBar = rootView.findViewById(com.lormedex.calridex.R.id.appBar);
        toolbar = rootView.findViewById(R.id.toolbar);
        pageTitleView = rootView.findViewById(com.lormedex.calridex.R.id.page_title_view);
        collapsingToolbar = rootView.findViewById(com.lormedex.calridex.R.id.collapsingToolbarLayout);
        refreshLayout = rootView.findViewById(com.lormedex.calridex.R.id.swipe_refresh);
        giftIcon = rootView.findViewById(R.id.iv_gift);
        bottomView = rootView.findViewById(com.lormedex.calridex.R.id.ll_bottom);
        bottomText = rootView.findViewById(com.lormedex.calridex.R.id.tv_bottom);
        userStatusParent = rootView.findViewById(R.id.vUserStatusParent);
        userStatusText = rootView.findViewById(R.id.vUserStatus);
        tabIndicator = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(com.lormedex.calridex.R.id.viewpager);
        nextUserButton = rootView.findViewById(com.lormedex.calridex.R.id.ivNextUser);
        // titleBar(toolbar) lets ImmersionBar pad the toolbar under a transparent status bar with
        // dark icons.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarColor(com.lormedex.calridex.R.color.white)
                .titleBar(toolbar)
                .init();
        refreshLayout.setColorSchemeResources(com.yanzhenjie.album.R.color.a_bg_color_da500e,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The header is a child fragment declared in the layout, so it is looked up rather than
        // created; the id is passed on only if the lookup succeeded.
        headerFragment = (OtherUserHeaderFragment) getChildFragmentManager().findFragmentById(com.lormedex.calridex.R.id.fragmentHeader);
        if (headerFragment != null) {
            headerFragment.setUserId(userId);
        }
        bindAppBarListener();
        // Check mode hides the call and more buttons on the bottom bar; otherwise both are shown.
        if (AppConfig.getInstance().isCheckMode()) {
            bottomView.setCallVisible(false);
            bottomView.setMoreVisible(false);
        } else {
            bottomView.setCallVisible(true);
            bottomView.setMoreVisible(true);
        }
        // The video hint shows only while the preference allows it and check mode is off. Bottom
        // actions 0 and 3 turn the preference off for good.
        bottomView.setVideoToastVisible(UserPrefs.getInstance().isInfoVideoToastEnabled() && !AppConfig.getInstance().isCheckMode());

        // Greeting results arrive on a shared stream and are disposed at ON_DESTROY. Each is
        // dispatched with this fragment's hashCode, the same tag pickUp receives in
        // onBottomItemSelected.
        GreetSubjectHolder.getInstance().observe()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new EmptyObserver<GreetObserverModel>() {
                    @Override
                    public void onNext(GreetObserverModel model) {
                        DebugLog.e("mmmm", "RxGreet onNext");
                        PickupHandler.PickupActions.dispatchPickupResult(mActivity, model, greetListener, null,
                                OtherUserFragment.this.hashCode());
                    }
                });
    }

    @Override
    protected void initListeners() {
        // Pull-to-refresh goes through refreshData so the header is forced to rebuild;
        // stopRefreshing ends the spinner.
        refreshLayout.setOnRefreshListener(this::refreshData);
        pageTitleView.setMListener(integer -> onMoreItemSelected(integer));
        bottomText.setOnClickListener(this);
        giftIcon.setOnClickListener(this);
        bottomView.setMListener(integer -> onBottomItemSelected(integer));
        // Any UserNameEvent on RxBus retitles the page through showTitle, until ON_DESTROY.
        RxBus.getInstance().toObservable(UserNameEvent.class)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::showTitle);
    }

    @Override
    public void showFollowed() {
        bottomView.setFollow();
    }

    @Override
    public void showGifts() {
        // Gifts can arrive before the tabs exist; in that case they are dropped here, and
        // updateHeaderData pushes them again from showUser.
        if (tabAdapter != null) {
            tabAdapter.getInfoFragment().setGifts(presenter.getGifts());
        }
    }

    @Override
    public void showProfileDetails() {
        if (tabAdapter != null) {
            tabAdapter.getInfoFragment().setDynamicAndRanks(presenter.getLabels(), presenter.getFamiliarRanks());
        }
        if (headerFragment != null) {
            headerFragment.bindAngel(presenter.getAngel());
            headerFragment.bindExtraInfo(presenter.getDynamicModel());
        }
        MmkvHelper mmkv = MmkvHelper.INSTANCE;
        if (!mmkv.getBooleanOrDefault("angelTip", false) && presenter.getAngel() != null
                && !presenter.getAngel().isNull()) {
            mmkv.putValue("angelTip", Boolean.TRUE);
        }
        if (!AppConfig.getInstance().isCheckMode()) {
            FamilyCreateResponse family = presenter.getFamilyInfo();
            if (family != null && tabAdapter != null) {
                tabAdapter.getInfoFragment().bindFamily(family);
            }
        }
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public Activity getHostActivity() {
        return mActivity;
    }

    @Override
    public void openSocialPayPage() {
        UrlActivity.start(mActivity, WebConstants.getFullWebMDomain(WebConstants.URL_SOCIAL_PAY));
    }

    /**
     * Keeps userBean.isAttention in step with the button, so the next toggleFollow sends the
     * opposite request. Example: a successful follow stores true, and the next tap calls
     * removeAttention.
     */
    public void setFollowState(boolean follow) {
        if (userBean != null) {
            userBean.isAttention = follow;
        }
        if (follow) {
            bottomView.setFollow();
        } else {
            bottomView.setUnFollow();
        }
    }

    @Override
    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    public void refreshNextUser() {
        showNextUserButton();
    }

    /**
     * Takes the presenter's current user, which initTabs dereferences, so the presenter must call
     * this only after the user has loaded. The tabs are built first so that tabAdapter exists for
     * the pushes below.
     */
    @Override
    public void showUser() {
        OtherUserBean userBeans = presenter.getUserInfo();
        userBean = userBeans;

        initTabs();

        if (headerFragment != null) {
            headerFragment.setUserInfo(userBeans, forceRefresh);
        }

        updateHeaderData();

        if (tabAdapter != null) {
            tabAdapter.getInfoFragment().setUser(userBeans);
            tabAdapter.getGalleryFragment().setGalleryList(userBeans.gallery);
            tabAdapter.setVideoStopped(TextUtils.isEmpty(userBeans.dvUrl));
        }

        // UserNameHelper.chooseName picks between nickname and remark for the title.
        pageTitleView.setTitleText(UserNameHelper.chooseName(userBeans.nickname, userBeans.remark));
        String distance = userBeans.city;
        // hideLocation == 1 always hides the subtitle; otherwise the city is shown only when it is
        // non-empty.
        if (userBeans.hideLocation == 1) {
            pageTitleView.setSubTitleVisibilityAndText(false);
        } else {
            if (!TextUtils.isEmpty(distance)) {
                pageTitleView.setSubTitleVisibilityAndText(true, distance);
            } else {
                pageTitleView.setSubTitleVisibilityAndText(false);
            }
        }

        // Status codes 2, 3 and 5 each show their own banner text; every other code hides the
        // banner.
        switch (userBeans.userStatus) {
            case 2:
                userStatusText.setText(getString(R.string.account_user_status2));
                userStatusParent.setVisibility(View.VISIBLE);
                break;

            case 3:
                userStatusText.setText(getString(R.string.account_user_status3));
                userStatusParent.setVisibility(View.VISIBLE);
                break;

            case 5:
                userStatusText.setText(getString(R.string.account_user_status5));
                userStatusParent.setVisibility(View.VISIBLE);
                break;

            default:
                userStatusParent.setVisibility(View.GONE);
                break;
        }

        // Follow state on the bottom bar is reset from the server value on every load.
        if (userBeans.isAttention) {
            showFollowed();
        } else {
            showUnfollowed();
        }
    }

    /**
     * Opening a chat needs both a loaded user and a non-empty headPic; without either it returns
     * silently.
     */
    @Override
    public void startChat(boolean showGiftPanel) {
        if (presenter.getUserInfo() == null) {
            return;
        }

        if (TextUtils.isEmpty(presenter.getUserInfo().headPic)) {
            return;
        }

        openChat(showGiftPanel);
    }

    private void openChat(boolean showGiftPanel) {
        // Falls back to beautyId when the user id is empty.
        String uid = presenter.getUserInfo().id;
        if (TextUtils.isEmpty(uid)) {
            uid = presenter.getUserInfo().beautyId;
        }
        RongConversationActivity.start(
                mActivity,
                uid,
                presenter.getUserInfo().nickname,
                presenter.getUserInfo().headPic,
                showGiftPanel,
                false,
                2,
                "1");
    }

    @Override
    public void showUnfollowed() {
        bottomView.setUnFollow();
    }

    @Override
    public void onClick(View v) {
        // Every click except ivBack requires a login; logged-out users are sent to
        // LoginHelper.needLogin and nothing else runs.
        if (v.getId() != R.id.ivBack) {
            if (!UserPrefs.getInstance().logged) {
                LoginHelper.needLogin(getActivity());
                return;
            }
        }
        int i = v.getId();
        if (i == com.lormedex.calridex.R.id.tv_bottom) {
            // The bottom text acts only on your own profile, opening the profile editor. The
            // double-click check stops a second editor from starting.
            if (TextUtils.equals(userId, UserInfoConfig.getInstance().id)) {
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                EditUserInfoActivity.start(mActivity);
            }
        } else if (i == R.id.iv_gift) {
            openConversation(true);
        }
    }

    /**
     * Debounced, then handed to presenter.startChat with the gift-panel flag: true from the gift
     * icon, false from the chat button.
     */
    private void openConversation(boolean b) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        presenter.startChat(b);
    }

    /**
     * isAttention is the current state: true sends removeAttention and false sends addAttention.
     * The request is disposed at the lifecycle owner's ON_DESTROY, so a late reply after that is
     * ignored.
     */
    public void toggleFollow(boolean isAttention) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if (isAttention) {
            FriendsRepository.getInstance().removeAttention(userId)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ResponseObserver<ApiResponse>() {
                        @Override
                        public void onNext(ApiResponse response) {
                            AppUtils.showToastRes(R.string.one_v_one_un_attention_success);
                            setFollowState(false);
                        }
                    });
        } else {
            FriendsRepository.getInstance().addAttention(userId)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ResponseObserver<ApiResponse>() {
                        @Override
                        public void onNext(ApiResponse response) {
                            // After a follow, the server's message is shown when it has one;
                            // otherwise the default success text is shown.
                            if (TextUtils.isEmpty(response.msg)) {
                                AppUtils.showToastRes(R.string.person_focus_success);
                            } else {
                                AppUtils.showTextToast(response.msg);
                            }
                            setFollowState(true);
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * When the header has marked a chat as started, returning to the page reloads the profile once
     * and clears the mark, so later onStart calls do not reload again.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (this.headerFragment != null && this.headerFragment.isChatStarted()) {
            presenter.start();
            this.headerFragment.setChatStarted(false);
        }
    }

    /**
     * Shared by the rationale and denial paths of both call types. The positive button opens the
     * app's permission settings, and the negative button only shows a toast.
     */
    private void showPermissionDialog(String text) {
        new CommonDialog.Builder(mActivity)
                .setMessage(text)
                .setMessageGravity(Gravity.LEFT)
                .setPositiveTextRes(R.string.go_to_settings)
                .setOnPositiveClickListener(this::openSettings)
                .setOnNegativeClickListener((v) -> AppUtils.showToastRes(R.string.call_no_mic_camera_toast))
                .build().show();
    }

    private void openSettings(View v) {
        AndPermission.with(mActivity).runtime().setting().start(0);
    }

    /**
     * The sheet is built only after the user has loaded. Its second item reads unblock or block
     * from presenter.isBlocked() at the time the sheet opens.
     */
    private void showMoreMenu() {
        if (presenter.getUserInfo() != null) {
            ActionSheetDialog sheetDialog = new ActionSheetDialog(mActivity).buildView()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true);
            sheetDialog.addSheetItem(getString(R.string.report), ActionSheetDialog.SheetItemColor.BLACK, this::reportUser)
                    .addSheetItem(getString(presenter.isBlocked() ? R.string.un_block : R.string.block), ActionSheetDialog.SheetItemColor.BLACK, this::blockUser)
                    .show();
        }
    }

    /**
     * 0 comes from the back icon and closes the activity; 1 comes from the more icon and needs a
     * login before the sheet opens. It returns null because the Kotlin listener expects Unit.
     */
    Unit onMoreItemSelected(Integer integer) {
        if (integer == 0) {
            mActivity.finish();
        } else if (integer == 1) {
            if (!UserPrefs.getInstance().logged) {
                LoginHelper.needLogin(getActivity());
            } else {
                showMoreMenu();
            }
        }
        return null;
    }

    /**
     * Maps bottom-bar indexes: 0 is the price sheet, 1 is chat, 2 is greet, 3 is a call after the
     * voice-room check, and 4 toggles follow once userBean has loaded. A login is required first.
     */
    Unit onBottomItemSelected(Integer id) {
        if (!UserPrefs.getInstance().logged) {
            LoginHelper.needLogin(getActivity());
        } else if (id == 0) {
            bottomView.setVideoToastVisible(false);
            UserPrefs.getInstance().disableInfoVideoToast();
            showCallPriceSheet();
        } else if (id == 1) {
            if (userType == 1) {
                OperationHelper.build().onEvent("ClickGuessYouLike_PersonalHomepage_ChatButton");
            }
            openConversation(false);
        } else if (id == 2) {
            if (userType == 1) {
                OperationHelper.build().onEvent("ClickGuessYouLike_PersonalHomepage_SayHiButton");
            } else {
                OperationHelper.build().onEvent("ClickPersonalHomepage_SayHelloButton");
            }
            // The greet request is tagged with this fragment's hashCode, which matches the tag on
            // the GreetSubjectHolder dispatch in initViews.
            PickupHandler.PickupActions.pickUp(new String[]{userId}, this.hashCode());
        } else if (id == 3) {
            if (userType == 1) {
                OperationHelper.build().onEvent("ClickGuessYouLike_PersonalHomepage_CallButton");
            }
            bottomView.setVideoToastVisible(false);
            UserPrefs.getInstance().disableInfoVideoToast();
            showCallOptions();
        } else if (id == 4 && userBean != null) {
            toggleFollow(userBean.isAttention);
        }
        return null;
    }

    private void showTitle(UserNameEvent event) throws Exception {
        pageTitleView.setTitleText(UserNameHelper.chooseName(event.getNickname(), event.getRemark()));
    }

    /**
     * rejectIfInRoom returning true stops the call sheet from opening; otherwise it behaves like
     * index 0.
     */
    private void showCallOptions() {
        if (TRTCVoiceManager.instance.rejectIfInRoom()) {
            return;
        }
        showCallPriceSheet();
    }

    private void requestVideoCallPermission(int which) {
        OperationHelper.build().onEvent("DataPageVideoChatClick");
        // While a call is already showing in a room, a try-later toast is shown instead of asking
        // for permissions.
        if (ChatCallManger.getInstance().isShowingInRoom()) {
            AppUtils.showToastRes(com.lormedex.calridex.R.string.calling_please_again_later);
        } else {
            // Video calls need both microphone and camera. The rationale and denial paths both
            // show the same settings dialog.
            AndPermission.with(OtherUserFragment.this)
                    .runtime()
                    .permission("android.permission.RECORD_AUDIO", "android.permission.CAMERA")
                    .rationale((context, data, executor) -> showVideoPermissionRationale(context, data, executor))
                    .onGranted(permission -> startVideoCall(permission))
                    .onDenied((permission) -> onVideoPermissionDenied(permission)).start();
        }
    }

    private void startVideoCall(List<String> permission) {
        // From API 23 on, runtime permissions exist, so onGranted is enough. On API 22 and below
        // they are granted at install, so the microphone and camera are probed before dialing. The
        // video path passes 0 as the last dialCall argument and the voice path passes 1.
        if (Build.VERSION.SDK_INT > 22) {
            ChatCallManger.getInstance().dialCall((BaseMFragmentActivity) mActivity, presenter.getUserInfo().id, 0);
        } else if (PermissionUtils.isMicrophoneAvailable()
                && PermissionUtils.isCameraAvailable()) {
            ChatCallManger.getInstance().dialCall((BaseMFragmentActivity) mActivity, presenter.getUserInfo().id, 0);
        }
    }

    private void onVideoPermissionDenied(List<String> s) {
        showPermissionDialog(AppUtils.getFormattedString(R.string.call_no_mic_camera_permission));
    }

    private void showVideoPermissionRationale(Context context, List<String> list, RequestExecutor requestExecutor) {
        showPermissionDialog(AppUtils.getFormattedString(R.string.call_no_mic_camera_permission));
    }

    private void showVoicePermissionRationale(Context context, List<String> list, RequestExecutor requestExecutor) {
        showPermissionDialog(AppUtils.getFormattedString(R.string.call_no_mic_permission));
    }


    /**
     * Same version split as startVideoCall, but only the microphone is probed, and the call is
     * dialed with 1.
     */
    private void startVoiceCall(List<String> permission) {
        if (Build.VERSION.SDK_INT > 22) {
            ChatCallManger.getInstance().dialCall((BaseMFragmentActivity) mActivity, presenter.getUserInfo().id, 1);
        } else if (PermissionUtils.isMicrophoneAvailable()) {
            ChatCallManger.getInstance().dialCall((BaseMFragmentActivity) mActivity, presenter.getUserInfo().id, 1);
        }
    }


    private void onVoicePermissionDenied(List<String> s) {
        showPermissionDialog(AppUtils.getFormattedString(R.string.call_no_mic_permission));
    }


    /**
     * Same flow as requestVideoCallPermission with only RECORD_AUDIO; the which argument from the
     * sheet is not read.
     */
    private void requestVoiceCallPermission(int which) {
        if (ChatCallManger.getInstance().isShowingInRoom()) {
            AppUtils.showToastRes(com.lormedex.calridex.R.string.calling_please_again_later);
        } else {
            AndPermission.with(OtherUserFragment.this)
                    .runtime()
                    .permission("android.permission.RECORD_AUDIO")
                    .rationale((context, data, executor) -> showVoicePermissionRationale(context, data, executor))
                    .onGranted((permission) -> startVoiceCall(permission))
                    .onDenied((permission) -> onVoicePermissionDenied(permission))
                    .start();
        }
    }

    /**
     * The sheet passes the item index to requestVoiceCallPermission through the method reference.
     */
    private void addAudioSheetItem(ActionSheetDialog sheetDialog, String audioPrice) {
        sheetDialog.addIconSheetItem(audioPrice, ActionSheetDialog.SheetItemColor.BLACK, R.drawable.icon_others_call_more_voice, this::requestVoiceCallPermission);
    }

    private void addVideoSheetItem(ActionSheetDialog sheetDialog, String videoPrice) {
        sheetDialog.addIconSheetItem(videoPrice, ActionSheetDialog.SheetItemColor.BLACK, R.drawable.icon_others_call_more_video, this::requestVideoCallPermission);
    }

    /**
     * Builds the call sheet from the target's prices. Each line is omitted when both its auth and
     * its price field are empty, and videoAuth or voiceAuth "-1" always shows the do-not-disturb
     * text.
     */
    private void showCallPriceSheet() {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        if (presenter.getUserInfo() == null) {
            return;
        }
        // The viewer's sex is turned into a string to compare with the target's. Example: viewer 1
        // and target "1" show the same-gender toast and stop.
        if (TextUtils.equals(presenter.getUserInfo().sex, "" + UserInfoConfig.getInstance().sex)) {
            showToast(R.string.call_unsupport_gender_same);
            return;
        }
        String videoPrice = null;
        String audioPrice = null;
        // Female viewers see the videoBean amount; other viewers see videoPrice. For them, "0"
        // shows the free text, and for example "30" is formatted into the priced text.
        if (UserInfoConfig.getInstance().isFemale()) {
            if (TextUtils.isEmpty(presenter.getUserInfo().videoAuth) && TextUtils.isEmpty(presenter.getUserInfo().videoBean)) {
                videoPrice = null;
            } else {
                if ("-1".equals(presenter.getUserInfo().videoAuth)) {
                    videoPrice = getString(R.string.im_video_price_disturb);
                } else {
                    videoPrice = getString(R.string.im_video_price_female, presenter.getUserInfo().videoBean);
                }
            }
        } else {
            if (TextUtils.isEmpty(presenter.getUserInfo().videoAuth) && TextUtils.isEmpty(presenter.getUserInfo().videoPrice)) {
                videoPrice = null;
            } else {
                if ("-1".equals(presenter.getUserInfo().videoAuth)) {
                    videoPrice = getString(R.string.im_video_price_disturb);
                } else if ("0".equals(presenter.getUserInfo().videoPrice)) {
                    videoPrice = getString(R.string.im_video_price_free);
                } else {
                    videoPrice = getString(R.string.im_video_price, presenter.getUserInfo().videoPrice);
                }
            }
        }
        // Voice follows the same rules with voiceAuth, voiceBean and voicePrice.
        if (UserInfoConfig.getInstance().isFemale()) {
            if (TextUtils.isEmpty(presenter.getUserInfo().voiceAuth) && TextUtils.isEmpty(presenter.getUserInfo().voiceBean)) {
                audioPrice = null;
            } else {
                if ("-1".equals(presenter.getUserInfo().voiceAuth)) {
                    audioPrice = getString(R.string.im_audio_price_disturb);
                } else {
                    audioPrice = getString(R.string.im_audio_price_female, presenter.getUserInfo().voiceBean);
                }
            }
        } else {
            if (TextUtils.isEmpty(presenter.getUserInfo().voiceAuth) && TextUtils.isEmpty(presenter.getUserInfo().voicePrice)) {
                audioPrice = null;
            } else {
                if ("-1".equals(presenter.getUserInfo().voiceAuth)) {
                    audioPrice = getString(R.string.im_audio_price_disturb);
                } else if ("0".equals(presenter.getUserInfo().voicePrice)) {
                    audioPrice = getString(R.string.im_audio_price_free);
                } else {
                    audioPrice = getString(R.string.im_audio_price, presenter.getUserInfo().voicePrice);
                }
            }
        }
        ActionSheetDialog sheetDialog = new ActionSheetDialog(mActivity).buildView()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);
        // Items are added video first, then voice; each is added only when its text was produced
        // above.
        if (!TextUtils.isEmpty(videoPrice)) {
            addVideoSheetItem(sheetDialog, videoPrice);
        }
        if (!TextUtils.isEmpty(audioPrice)) {
            addAudioSheetItem(sheetDialog, audioPrice);
        }
        sheetDialog.show();
    }

    @Override
    public void showToast(int resId) {
        AppUtils.showToastRes(resId);
    }

    private void reportUser(int i) {
        presenter.openReport();
    }

    private void blockUser(int i) {
        presenter.showBlockDialog();
    }

    /**
     * Posted from initData; refreshData and onStart call presenter.start() directly instead.
     */
    private void loadUserData() {
        presenter.start();
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // alpha runs from 0 when fully expanded to 1 when fully collapsed. Example: an offset of
        // -150 with a scroll range of 300 gives 0.5.
        float alpha = Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();
        updateTitleColors(alpha);
        // The toolbar becomes opaque twice as fast as the collapse. alpha 0.3 gives 0.6 white, and
        // from 0.5 on it stays at 1.
        toolbar.setBackgroundColor(ColorUtils.withAlpha(Color.WHITE, Math.min(alpha * 2.0f, 1.0f)));
        if (alpha > 0.4) {
            // 超过40%的时候，停止用户个人页播放视频
            if (presenter.getUserInfo() != null && !TextUtils.isEmpty(presenter.getUserInfo().dvUrl)) {
                // The stop event is posted on every offset change while above the threshold, and
                // only for users with a dvUrl.
                EventBus.getDefault().post(new OnStopVideoEvent());
                if (tabAdapter != null) {
                    tabAdapter.setVideoStopped(true);
                }
            }
        }
    }

    /**
     * Below 0.3, white icons fade as (0.5 - a) * 2: 0 gives 1.0 and 0.2 gives 0.6. From 0.3 up,
     * black icons use 0.5 + a / 2: 0.3 gives 0.65 and 1 gives 1.0.
     */
    private void updateTitleColors(float alpha) {
        if (alpha < 0.3f) {
            alpha = (0.5f - alpha) * 2.0f;
            pageTitleView.setTitleColor(ColorUtils.withAlpha(Color.WHITE, alpha));
            pageTitleView.setSubTitleColor(ColorUtils.withAlpha(Color.WHITE, alpha));
            pageTitleView.setBackResource(com.lormedex.calridex.R.drawable.btn_me_back_1, alpha);
            pageTitleView.setMoreIvResource(com.lormedex.calridex.R.drawable.btn_me_more_1, alpha);
        } else {
            alpha = 0.5f + alpha / 2.0f;
            pageTitleView.setTitleColor(ColorUtils.withAlpha(Color.BLACK, alpha));
            pageTitleView.setSubTitleColor(ColorUtils.withAlpha(Color.BLACK, alpha));
            pageTitleView.setBackResource(R.drawable.btn_me_back_3, alpha);
            pageTitleView.setMoreIvResource(com.lormedex.calridex.R.drawable.btn_me_more_3, alpha);
        }
    }

    private void bindAppBarListener() {
        // Registered once from initViews and never removed, so it lives as long as appBar.
        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            onAppBarOffsetChanged(appBarLayout, verticalOffset);
        });
    }

    private void refreshData() {
        // 下拉刷新后头部需要强制刷新
        forceRefresh = true;
        presenter.start();
    }

    /**
     * Follow changes posted from elsewhere update this page only when the event's uid is the shown
     * user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FollowChangeEvent event) {
        if (TextUtils.equals(userId, event.getUid())) {
            setFollowState(event.isFollow());
        }
    }

    /**
     * Every BlockStatusEvent is applied without checking a uid; updateUserStatus ignores it until
     * a user has loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BlockStatusEvent event) {
        updateUserStatus(event.isBlocked());
    }

    /**
     * Status 3 keeps its own banner whatever the block flag is. Otherwise a block shows the block
     * banner and an unblock hides the banner.
     */
    private void updateUserStatus(boolean isBlock) {
        if (presenter.getUserInfo() == null) {
            return;
        }
        if (presenter.getUserInfo().userStatus == 3) {
            userStatusText.setText("\u8be5\u8d26\u53f7\u5df2\u5c01\u53f7");
            userStatusParent.setVisibility(View.VISIBLE);
            return;
        } else {
            if (isBlock) {
                userStatusText.setText("\u8be5\u8d26\u53f7\u5df2\u62c9\u9ed1");
                userStatusParent.setVisibility(View.VISIBLE);
            } else {
                userStatusParent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs 10 seconds after showNextUserButton shows the first-time look, restoring the normal
     * image.
     */
    private void hideNextUserTip() {
        nextUserTipShown = false;
        nextUserButton.setImageResource(R.drawable.btn_gerenziliao_xiayigeyuan_nor);
    }

    /**
     * Debounced and network-checked, then OnGo2NextEvent is posted for whoever subscribes to
     * handle.
     */
    private void onNextUserClick(View view) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            AppUtils.showToastRes(com.yanzhenjie.album.R.string.net_err_not_force);
            return;
        }
        EventBus.getDefault().post(new OnGo2NextEvent());
    }

    /**
     * The first call each day for the logged-in user keeps the tip look and stores the time under
     * a key built from that user's id. Any later call that day shows the normal image. The click
     * listener is set again on each call.
     */
    public void showNextUserButton() {
        nextUserButton.setVisibility(View.VISIBLE);
        if (!nextUserTipShown) {
            String showKey = "has_show_whole_next_" + UserInfoConfig.getInstance().id;
            //检查用户是否今日已经查看过提示
            long firstShowTime = MmkvHelper.INSTANCE.getLongOrDefault(showKey, 0L);
            if (TimeUtils.isToday(firstShowTime)) {
                nextUserButton.setImageResource(R.drawable.btn_gerenziliao_xiayigeyuan_nor);
            } else {
                nextUserTipShown = true;
                MmkvHelper.INSTANCE.putValue(showKey, (Long) System.currentTimeMillis());
                nextUserButton.postDelayed(() -> hideNextUserTip(), 10000L);
            }
        }
        nextUserButton.setOnClickListener(this::onNextUserClick);
    }

    /**
     * Called from showUser after initTabs, so the labels, ranks and gifts that arrived before the
     * tabs existed reach the info tab. Family data is skipped in check mode.
     */
    private void updateHeaderData() {
        if (tabAdapter != null) {
            tabAdapter.getInfoFragment().setDynamicAndRanks(presenter.getLabels(), presenter.getFamiliarRanks());
            tabAdapter.getInfoFragment().setGifts(presenter.getGifts());
        }
        if (AppConfig.getInstance().isCheckMode()) {
            return;
        }
        FamilyCreateResponse family = presenter.getFamilyInfo();
        if (family != null && tabAdapter != null) {
            tabAdapter.getInfoFragment().bindFamily(family);
        }
    }

    /**
     * Builds the indicator and pager once: an info tab (type 1), a tab of type 3, and a moment tab
     * (type 2) only when hasMoment is true. That makes 2 or 3 pages.
     */
    private void initTabs() {
        if (!tabsInitialized) {
            tabEntities.clear();
            tabsInitialized = true;
            int defaultTabIndex = presenter.getUserInfo().defaultTab;
            boolean hasDynamic = presenter.getUserInfo().hasMoment;
            DrawableBar slideBar = new DrawableBar(mActivity, R.drawable.dynamic_bar_selector1);
            tabIndicator.setScrollBar(slideBar);
            int colorSelect = AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_333333);
            int colorDeselect = AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_999999);
            OnTransitionTextListener transitionListener = new OnTransitionTextListener() {
                @Override
                public TextView getTextView(View tabItemView, int position) {
                    return tabItemView.findViewById(R.id.tv_text);
                }
            };
            // Selected tabs use the darker color at size 19; unselected tabs use the lighter color
            // at size 15.
            transitionListener.setColor(colorSelect, colorDeselect).setSize(19, 15);
            tabIndicator.setOnTransitionListener(transitionListener);
            tabIndicator.setSplitMethod(1);
            FixedIndicatorView view = this.tabIndicator;
            view.requestLayout();
            indicatorHelper = new IndicatorViewPager(tabIndicator, viewPager);
            tabEntities.add(new HomeTabEntity(getString(com.lormedex.calridex.R.string.other_userinfo_tab1), 1));
            tabEntities.add(new HomeTabEntity(getString(com.lormedex.calridex.R.string.other_userinfo_tab2), 3));
            if (hasDynamic) {
                tabEntities.add(new HomeTabEntity(getString(com.lormedex.calridex.R.string.other_userinfo_tab3), 2));
            }
            tabAdapter = new TabAdapter(mActivity, getChildFragmentManager(), userId, tabEntities);
            indicatorHelper.setAdapter(tabAdapter);
            // The offscreen limit equals the page count, so every tab fragment stays alive and
            // getInfoFragment and getGalleryFragment have targets.
            indicatorHelper.setPageOffscreenLimit(tabAdapter.getCount());
            if (!AppConfig.getInstance().isCheckMode()) {
                tabIndicator.setVisibility(View.VISIBLE);
                // defaultTab 1 opens the moment tab at index 2 when it exists. Any other value, or
                // check mode with its hidden indicator, opens index 0.
                if (defaultTabIndex == 1 && hasDynamic && tabAdapter.getCount() > 2) {
                    viewPager.setCurrentItem(2);
                } else {
                    viewPager.setCurrentItem(0);
                }
            } else {
                tabIndicator.setVisibility(View.GONE);
                viewPager.setCurrentItem(0);
            }
        } else {
            DebugLog.print("initTabLaout", "\u5df2\u7ecf\u6267\u884c\u8fc7initTabLaout\uff08\uff09");
        }
    }
}
