/*
 * Renders the signed-in user's own profile page: a header with avatar, name, id, gender and
 * levels, the coin and income balances, the VIP state, a feature grid and a set of rows that open
 * native screens or web pages. A MinePresenter is created in initViews and hands itself back
 * through onDataReceived. onUserInfoLoaded copies the cached UserInfoConfig singleton into the
 * views; besides being the presenter-facing callback, it is called directly from onResume and from
 * onActivityResult. Network reloads go through refreshData, which allows one request per 6 seconds
 * unless forced; pull-to-refresh calls the presenter directly. EventBus, the message center and an
 * RxJava balance stream push live updates and are released in onDestroy.
 */
package com.zenlemex.chatapp.mine;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chat.bfsapp.R;
import com.lormedex.calridex.common.UnreadManager;
import com.lormedex.calridex.util.AnalyticsLogger;
import com.lormedex.calridex.ui.AutoHeightGridView;
import com.gj.basemodule.ui.dialog.CommonDialog;
import com.lormedex.calridex.user.act.FollowersActivity;
import com.calridex.audiochat.onevone.common.ChatCallManger;
import com.basemodule.resources.BaseApp;
import com.gj.basemodule.base.BaseMvpFragment;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.OperationHelper;
import com.gj.basemodule.common.WebConstants;
import com.gj.basemodule.danmu.UrlLauncher;
import com.gj.basemodule.image2.ImageLoader2;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.prefs.UserPrefs;
import com.gj.basemodule.utils.AppVersionUtils;
import com.gj.basemodule.utils.FragmentUtils;
import com.gj.basemodule.utils.Utils;
import com.zenlemex.chatapp.activity.CallLogActivity;
import com.zenlemex.chatapp.activity.FamilySquareActivity;
import com.zenlemex.chatapp.activity.MyGiftActivity;
import com.zenlemex.chatapp.activity.UrlActivity;
import com.zenlemex.chatapp.activity.WhoLikeMeActivity;
import com.zenlemex.chatapp.fragments.TipsFragment;
import com.zenlemex.chatapp.friends.model.AlbumBean;
import com.zenlemex.chatapp.friends.otheruser.activity.FamiliarRankActivity;
import com.zenlemex.chatapp.event.RewardResultWrapper;
import com.zenlemex.chatapp.match.model.ChatMainViewModel;
import com.zenlemex.chatapp.mine.edituser.ui.EditUserInfoActivity;
import com.zenlemex.chatapp.mine.others.FollowingActivity;
import com.zenlemex.chatapp.mine.setting.AutoPickupActivity;
import com.zenlemex.chatapp.mine.setting.ChargeSettingActivity;
import com.zenlemex.chatapp.mine.setting.FeedbackActivity;
import com.zenlemex.chatapp.mine.setting.ReportHistoryFrom1Activity;
import com.zenlemex.chatapp.mine.setting.SenseBeautySettingsActivity;
import com.zenlemex.chatapp.mine.setting.SettingsActivity;
import com.zenlemex.chatapp.model.CommonNoticeResult;
import com.zenlemex.chatapp.model.RewardResultBean;
import com.zenlemex.chatapp.model.UserMenuBean;
import com.zenlemex.chatapp.live.LiveChatHelper;
import com.zenlemex.login.LoginHelper;
import com.zenlemex.login.activitys.PhoneBindActivity;
import com.zenlemex.login.model.MFConfig;
import com.zenlemex.chatpay.common.ui.ChatPayDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;

import org.jetbrains.annotations.NotNull;

import app.chat.event.model.IncomeClickEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.zenlemex.core.message.JsonMessageListener;
import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.util.AppUtils;

import image.loader.log.DebugLog;

/**
 * Implements the presenter's view contract. The View.OnClickListener onClick is empty; each
 * clickable view is instead wired to its own method reference in initListeners.
 */
public class UserFragment extends BaseMvpFragment implements MineContract.View2, View.OnClickListener {
    /**
     * Menu item type codes handled by onMenuItemClick. initMenu builds its items with the literal
     * numbers 8, 19, 18, 20 and 16, which equal TYPE_CHARGE_SETTINGS, TYPE_AUTO_PICKUP,
     * TYPE_PERSONAL_DRESS, TYPE_ANSWER_SETTING and TYPE_BEAUTY_SETTINGS, so renumbering one of
     * these constants needs the same change there.
     */
    public static final int TYPE_LEVEL = 2;
    public static final int TYPE_MY_GIFT = 4;
    public static final int TYPE_PROP = 5;
    public static final int TYPE_VEHICLE = 6;
    public static final int TYPE_CALL_RECORD = 7;
    public static final int TYPE_CHARGE_SETTINGS = 8;
    public static final int TYPE_HELP = 9;
    public static final int TYPE_FEEDBACK = 10;
    public static final int TYPE_SETTINGS = 11;
    public static final int TYPE_SWEET_RANK = 12;
    public static final int TYPE_MY_ANGEL = 13;
    public static final int TYPE_SOCIAL_RANK = 14;
    public static final int TYPE_FAMILY_SQUARE = 15;
    public static final int TYPE_BEAUTY_SETTINGS = 16;
    public static final int TYPE_WHO_LIKE_ME = 17;
    public static final int TYPE_PERSONAL_DRESS = 18;
    public static final int TYPE_AUTO_PICKUP = 19;
    public static final int TYPE_ANSWER_SETTING = 20;
    private static final int REQUEST_CODE_RESERVED = 513;
    /**
     * Shared request code for the web pages, the follower lists and recharge. onActivityResult
     * answers it with a throttled user-info reload.
     */
    private static final int REQUEST_CODE_REFRESH = 256;
    /**
     * onActivityResult answers this code with a forced reload and then also re-renders the header
     * from UserInfoConfig.
     */
    private static final int REQUEST_CODE_WHO_LIKE_ME = 257;
    /**
     * 修改资料
     */
    private static final int REQUEST_CODE_EDIT_INFO = 241;
    private static final String KEY_AUTO_PICKUP = "autoPickup";
    /**
     * Obtained from the hosting activity's ViewModelProvider, so the same instance is shared with
     * anything else in that activity that asks for this class. Here it is only used to fetch the
     * customer-service unread count.
     */
    public ChatMainViewModel chatMainViewModel;
    SwipeRefreshLayout swipeRefresh;
    ImageView avatarView;
    TextView followersCountView;
    TextView followingCountView;
    TextView angelNumView;
    TextView nicknameView;
    TextView genderView;
    TextView constellationView;
    TextView userIdView;
    TextView balanceView;
    TextView incomeView;
    LinearLayout incomeGroup;
    private ViewStub visitorStub;
    ImageView copyButton;
    /**
     * Epoch milliseconds of the last request sent by refreshData, or by the start() call in
     * initViews. The 6 second throttle is measured from this value.
     */
    private long lastRefreshTime;
    private TextView levelView;
    private ViewGroup rechargeGroup;
    private ViewGroup headerLayout;
    RelativeLayout changeLayout;
    private RelativeLayout myGiftLayout;
    private RelativeLayout reportHistoryLayout;
    private ImageView vipCoinTipView;
    private TextView vipDesView;
    private ImageView vipLogoView;
    TextView balanceKeLaView;
    private ImageView arrowView;
    /**
     * Only assigned in onDataReceived. Every call through it (start, loadUserInfo,
     * pull-to-refresh) depends on that callback having run first.
     */
    private MineContract.Presenter presenter;
    private RelativeLayout taskLayout;
    private LinearLayout menuChatLayout;
    private RelativeLayout sweetRankLayout;
    private RelativeLayout callRecordLayout;
    private RelativeLayout angelLayout;
    private RelativeLayout familyLayout;
    private RelativeLayout startLiveLayout;
    private RelativeLayout myLevelLayout;
    private RelativeLayout feedbackLayout;
    private TextView helpAndFeedbackView;
    private ImageView unreadView;
    private RelativeLayout editLayout;
    private AutoHeightGridView menuGridView;
    /**
     * Child fragment added once into R.id.flTips. Keeping the reference stops a rebuilt view from
     * adding a second copy, and lets onUserInfoLoaded ask it to show tips.
     */
    private TipsFragment tipsFragment;
    private String TAG = "UserFragment";

    /**
     * Refuses with a toast while a call room is showing. Otherwise it requests the camera
     * permission at runtime; the granted and denied callbacks decide what happens next, so nothing
     * runs after start() here.
     */
    private void openBeautySettings() {
        if (ChatCallManger.getInstance().isShowingInRoom()) {
            AppUtils.showTextToast(getString(com.lormedex.calridex.R.string.tips_not_allow_beauty_settings_on_Calling));
            return;
        }

        AndPermission.with(requireActivity())
                .runtime()
                .permission("android.permission.CAMERA")
                .onGranted(permissions -> {
                    onCameraPermissionGranted(permissions);
                })
                .onDenied(permissions -> {
                    onCameraPermissionDenied(permissions);
                })
                .h("需要获取您的相机权限，以正常使用视频功能")
                .start();
    }

    private void onHelpClick(View v) {
        openHelpAndFeedback();
    }

    /**
     * Drops a rapid second tap; no login check is made before the call log opens.
     */
    private void openCallLog() {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        CallLogActivity.start(mActivity);
    }

    private void onFeedbackClick(View v) {
        openFeedback();
    }

    /**
     * Opens the exchange page on the web domain through UrlLauncher, with no request code, so
     * onActivityResult does not run a reload for it.
     */
    private void openExchangeWeb() {
        UrlLauncher.openUrl(getContext(), WebConstants.getFullWebMDomain(WebConstants.EXCHANGE_WEB_URL));
    }

    private void onSettingsClick(View v) {
        openSettings();
    }

    /**
     * Stops when LoginHelper.needLogin reports that the user must log in; onLoginClick relies on
     * the same call to lead a visitor to login.
     */
    private void openFamilySquare() {
        if (LoginHelper.needLogin(getActivity())) {
            return;
        }
        Intent intent = new Intent(mActivity, FamilySquareActivity.class);
        mActivity.startActivity(intent);
    }

    private void onEditClick(View v) {
        openEditProfile();
    }

    private void onChangeClick(View v) {
        openIncome();
    }

    private void onVipClick(View v) {
        openVipCenter();
    }

    /**
     * Guards against double taps, requires login and logs the jump. It then opens the share page
     * for a result with REQUEST_CODE_REFRESH, so coming back reloads user info, subject to the
     * throttle.
     */
    private void openInviteFriends() {
        if (AppUtils.isFastDoubleClick())
            return;
        if (LoginHelper.needLogin(getActivity()))
            return;
        AnalyticsLogger.log("mmmm", "跳到邀请");
        String url = WebConstants.getFullWebMDomain(WebConstants.GET_MAKE_FRIEND_SHARE);
        UrlActivity.startForResult(mActivity, url, false, REQUEST_CODE_REFRESH);
    }

    /**
     * The row this serves is only made visible in initViews, for non-female users when live is
     * supported.
     */
    private void onStartLiveClick(View v) {
        LiveChatHelper.helper.startLive(getActivity());
    }

    /**
     * No double-tap guard here. The result returns as REQUEST_CODE_WHO_LIKE_ME, which forces a
     * refresh, so the like count shown on the grid badge can update.
     */
    private void openWhoLikeMe() {
        if (LoginHelper.needLogin(getActivity()))
            return;

        Intent intent = new Intent(mActivity, WhoLikeMeActivity.class);
        WhoLikeMeActivity.startForResult(mActivity, intent, REQUEST_CODE_WHO_LIKE_ME);
    }

    private void onReportHistoryClick(View v) {
        startActivity(new Intent(getActivity(), ReportHistoryFrom1Activity.class));
    }

    /**
     * Appends the boolean check-mode flag as text, so outside check mode the URL ends in
     * androidVerify=false. The TYPE_SOCIAL_RANK case in onMenuItemClick builds the same URL.
     */
    private void openSocialRank() {
        if (AppUtils.isFastDoubleClick())
            return;
        UrlActivity.start(getContext(), WebConstants.getFullWebMDomain("/dist/makeFriends/socialRank.html?androidVerify=") + AppConfig.getInstance().isCheckMode());
    }

    /**
     * Clears the stored remind flag after launching. The next time the grid binds, the dress
     * item's red dot is hidden, until a type-1 mfCommonNotice message or setSwitchChecked(true)
     * sets the flag again.
     */
    private void openPersonalDress() {
        if (LoginHelper.needLogin(getActivity()))
            return;
        AnalyticsLogger.log("mmmm", "跳到个性装扮");
        String url = WebConstants.getFullWebMDomain(WebConstants.PERSONAL_DRESS);
        UrlActivity.startForResult(mActivity, url, false, REQUEST_CODE_REFRESH);
        UserPrefs.getInstance().setPRemindNotice(false);
    }

    private void onFamilyClick(View v) {
        openFamilySquare();
    }

    private void onFollowersClick(View v) {
        openFollowers();
    }

    /**
     * Passes the current user's id from UserInfoConfig. This is the same launch as TYPE_SWEET_RANK
     * in onMenuItemClick, with its own tap guard.
     */
    private void openFamiliarRank() {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }

        FamiliarRankActivity.LAUNCHER.start(getContext(), UserInfoConfig.getInstance().id);
    }

    private void openTask() {
        if (AppUtils.isFastDoubleClick())
            return;
        if (LoginHelper.needLogin(getActivity()))
            return;
        AnalyticsLogger.log("mmmm", "跳到任务");
        String url = WebConstants.getFullWebMDomain(WebConstants.GET_TASK_CENTER_URL);
        UrlActivity.startForResult(mActivity, url, false, REQUEST_CODE_REFRESH);
    }

    /**
     * Takes no arguments; everything the page shows is read from singletons such as UserInfoConfig
     * and UserPrefs.
     */
    public static UserFragment newInstance() {
        return new UserFragment();
    }

    @Override
    public void showAlbum(List<AlbumBean> list) {

    }

    @Override
    public void onClick(View v) {

    }

    private void onFollowingClick(View v) {
        openFollowing();
    }

    /**
     * The analytics event is logged before the 500 ms tap guard and the login check, so every tap
     * is logged even when the page does not open.
     */
    private void openVipCenter() {
        AnalyticsLogger.log("mmmm", "跳到会员中心");
        if (Utils.isFastDoubleClick(500))
            return;

        if (LoginHelper.needLogin(getActivity()))
            return;
        String url = WebConstants.getFullWebMDomain(WebConstants.VIP_CENTER);
        UrlActivity.startForResult(mActivity, url, false, REQUEST_CODE_REFRESH);
    }

    /**
     * Null-tolerant because findViewById returns null when an item layout has no such view. True
     * shows the dot; false removes it from layout with GONE.
     */
    private void setRedDotVisible(ImageView ivUnread, boolean isRed) {
        if (ivUnread == null) {
            return;
        }
        if (isRed) {
            ivUnread.setVisibility(View.VISIBLE);
        } else {
            ivUnread.setVisibility(View.GONE);
        }
    }

    private void onAngelClick(View v) {
        openMyAngel();
    }

    /**
     * Shows counts above 99 as a capped label, so 150 becomes "99+" and 5 becomes "5"; zero or a
     * negative count hides the badge. A null view is ignored.
     */
    private void setBadgeCount(TextView view, int count) {
        if (view == null) {
            return;
        }
        if (count > 0) {
            view.setText(count > 99 ? "99+" : "" + count);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void onBindPhoneClick(View v) {
        bindPhone();
    }

    /**
     * Builds the grid items from the user's gender. Female users get charge settings, auto pickup
     * and dress-up; everyone else gets answer settings, beauty settings (only when AppConfig
     * enables SenseBeauty) and dress-up. It runs from initListeners and again from
     * onUserInfoLoaded for logged-in users, each time replacing the adapter and the item click
     * listener.
     */
    private void initMenu() {

        List<UserMenuBean> menu = new ArrayList<>();
        if (UserInfoConfig.getInstance().isFemale()) {
            // 增加收费设置
            menu.add(new UserMenuBean(8, R.drawable.selector_me_charge, getResources().getString(R.string.charge_settings)));
            // 增加自动接听
            menu.add(new UserMenuBean(19, R.drawable.selector_me_hi, getResources().getString(R.string.user_auto_pickup_setting)));
            menu.add(new UserMenuBean(18, R.drawable.selector_me_dressup, getResources().getString(R.string.personal_dress)));
        } else {
            menu.add(new UserMenuBean(20, R.drawable.selector_me_answer, getResources().getString(R.string.answer_setting)));
            if (AppConfig.getInstance().useSenseBeauty) {
                menu.add(new UserMenuBean(16, R.drawable.selector_me_beauty, getResources().getString(R.string.user_beauty_settings)));
            }
            menu.add(new UserMenuBean(18, R.drawable.selector_me_dressup, getResources().getString(R.string.personal_dress)));
        }
        // In check mode the whole grid container is hidden, although the adapter below is still
        // built and attached.
        if (AppConfig.getInstance().isCheckMode()) {
            menuChatLayout.setVisibility(View.GONE);
        } else {
            menuChatLayout.setVisibility(View.VISIBLE);
        }

        // Adds per-item indicators after the base binding: the like count badge for
        // TYPE_WHO_LIKE_ME, the red dot from UserPrefs for TYPE_PERSONAL_DRESS, and a hidden badge
        // for every other item. Both values are read at bind time, so the screen only changes when
        // the grid binds again.
        UserMenuAdapter adapter = new UserMenuAdapter(getContext(), menu) {
            @Override
            public void bindView(@NotNull View view, int position) {
                super.bindView(view, position);
                TextView vBadge = view.findViewById(R.id.vBadge);
                ImageView ivUnread = view.findViewById(R.id.ivUnread);

                if (getItemViewType(position) == TYPE_WHO_LIKE_ME) {
                    int count = UserInfoConfig.getInstance().lmNum;
                    setBadgeCount(vBadge, count);
                } else if (getItemViewType(position) == TYPE_PERSONAL_DRESS) {
                    setRedDotVisible(ivUnread, UserPrefs.getInstance().hasPRemindNotice());
                } else {
                    vBadge.setVisibility(View.GONE);
                }
            }
        };
        menuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //停止登录，则不给与跳转
                boolean needLogin = !LoginHelper.needLogin(getActivity());
                if (!needLogin) {
                    return;
                }
                // Looks up the item by position in the same list handed to the adapter, so that
                // list must keep its order once the adapter exists.
                UserMenuBean item = menu.get(position);
                onMenuItemClick(item.getType(), view);
            }
        });
        menuGridView.setAdapter(adapter);
    }

    //进入美颜设置前，需要先判断是否有相机权限
    private void onCameraPermissionGranted(List<String> permissions) {
        // The granted list is checked for CAMERA explicitly. If CAMERA is absent, the explanatory
        // dialog is shown instead of opening the beauty settings screen.
        if (permissions.contains("android.permission.CAMERA")) {
            SenseBeautySettingsActivity.launch(requireActivity());
        } else {
            showCameraPermissionDialog(requireActivity());
        }
    }

    private void onCloseBindPhoneClick(View v) {
        hideBindPhoneEntry();
    }

    /**
     * Shows the same dialog that a granted list without CAMERA produces; the permission is not
     * requested again.
     */
    private void onCameraPermissionDenied(List<String> permissions) {
        showCameraPermissionDialog(requireActivity());
    }

    private void onCopyClick(View v) {
        copyBeautyId();
    }

    private void onLoginClick(View v) {
        // 未登录时会引导登录
        LoginHelper.needLogin(mActivity);
    }

    private void onBalanceClick(View v) {
        openRecharge();
    }

    private void onIncomeClick(View v) {
        openIncome();
    }

    @Override
    public void onDataReceived(MineContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Posting to the refresh view's queue applies the change on the UI thread after the current
     * pass. The null check covers calls made before initViews has bound the view; hideLoading
     * follows the same pattern.
     */
    @Override
    public void showLoading() {
        if (swipeRefresh != null) {
            swipeRefresh.post(this::startRefreshing);
        }
    }

    @Override
    public void hideLoading() {
        if (swipeRefresh != null) {
            swipeRefresh.post(this::stopRefreshing);
        }
    }

    private void stopRefreshing() {
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Subscriber for ChatPayDialog's balance stream, set up in observeNotice. It writes the value
     * as decimal text, so 1200 shows as "1200".
     */
    private void showBalance(Long aLong) throws Exception {
        balanceView.setText("" + aLong);
    }

    private void startRefreshing() {
        swipeRefresh.setRefreshing(true);
    }

    /**
     * Reports only whether the fragment is currently added to an activity.
     */
    @Override
    public boolean isEditing() {
        return isAdded();
    }

    /**
     * The emitted value is not used. Visibility comes from UnreadManager's current count: any
     * positive count shows the help row's dot, and zero hides it.
     */
    private void updateHelpUnread(Integer it) {
        rootView.findViewById(R.id.ivHelpUnread).setVisibility(UnreadManager.instance.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private void onMyLevelClick(View v) {
        openSocialRank();
    }

    /**
     * Dispatch for grid taps after the login check in initMenu; a fast second tap is dropped.
     * Several cases open pages on the web domain directly. TYPE_CHARGE_SETTINGS and
     * TYPE_ANSWER_SETTING both open charge settings. A type with no case does nothing.
     */
    private void onMenuItemClick(int type, View view) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        switch (type) {
            case TYPE_MY_GIFT: {
                openMyGift();
                break;
            }
            // Same URL as openSocialRank, without a second tap guard because this method already
            // applied one.
            case TYPE_SOCIAL_RANK: {
                UrlActivity.start(getContext(), WebConstants.getFullWebMDomain("/dist/makeFriends/socialRank.html?androidVerify=") + AppConfig.getInstance().isCheckMode());
                break;
            }
            case TYPE_PROP: {
                // 背包
                UrlLauncher.openUrl(mActivity, WebConstants.getFullWebMDomain("/dist/makeFriends/backpack/prop.html"));
                break;
            }
            case TYPE_VEHICLE: {
                UrlLauncher.openUrl(mActivity, WebConstants.getFullWebMDomain("/dist/makeFriends/backpack/vehicle.html"));
                break;
            }
            // Reports a "level" event to MobclickAgent before opening the level page.
            case TYPE_LEVEL: {
                MobclickAgent.onEvent(BaseApp.context, "level");
                UrlLauncher.openUrl(mActivity, WebConstants.getFullWebMDomain(WebConstants.GET_MY_ANCHOR_LEVEL_URL_FOR_CHAT));
                break;
            }
            case TYPE_CALL_RECORD: {
                UrlActivity.start(getContext(), WebConstants.getFullWebMDomain(WebConstants.CALL_RECORD_URL));
                break;
            }
            case TYPE_CHARGE_SETTINGS: {
                openChargeSettings();
                break;
            }
            case TYPE_SETTINGS: {
                // 设置
                openSettings();
                break;
            }
            case TYPE_MY_ANGEL: {
                openMyAngel();
                break;
            }
            case TYPE_HELP: {
                // 帮助与反馈
                openHelpAndFeedback();
                break;
            }
            case TYPE_FEEDBACK: {
                // 意见反馈--
                openFeedback();
                break;
            }
            // Same launch as openFamiliarRank.
            case TYPE_SWEET_RANK: {
                FamiliarRankActivity.LAUNCHER.start(getContext(), UserInfoConfig.getInstance().id);
                break;
            }
            case TYPE_FAMILY_SQUARE: {
                openFamilySquare();
                break;
            }
            case TYPE_BEAUTY_SETTINGS: {
                openBeautySettings();
                break;
            }
            case TYPE_AUTO_PICKUP: {
                openAutoPickup();
                break;
            }
            case TYPE_ANSWER_SETTING: {
                openChargeSettings();
                break;
            }
            case TYPE_WHO_LIKE_ME: {
                openWhoLikeMe();
                break;
            }
            case TYPE_PERSONAL_DRESS: {
                openPersonalDress();
                break;
            }
        }
    }

    /**
     * Decodes the named asset asynchronously. On success it wraps the result in a drawable, sets
     * it on the view and starts playback; on error the view is left as it was.
     */
    private void playSvgaAnimation(SVGAImageView svgaImageView, String id) {
        SVGAParser parser = new com.opensource.svgaplayer.SVGAParser(mActivity);
        parser.decodeFromAssets(id, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                svgaImageView.setImageDrawable(drawable);
                svgaImageView.startAnimation();
            }

            @Override
            public void onError() {
            }
        });
    }

    private void onInviteClick(View v) {
        openInviteFriends();
    }

    /**
     * Sends a request only when more than 6000 ms have passed since lastRefreshTime, or when force
     * is true. With the last request at t, a call at t+4s is skipped and a call at t+7s runs.
     * refresh true runs the presenter's full start(); false runs only loadUserInfo. While
     * presenter is null, nothing is sent and the timestamp stays put, so the next call tries
     * again.
     */
    private void refreshData(boolean refresh, boolean force) {
        // 距上次刷新超过6秒或强制刷新时才请求
        if (System.currentTimeMillis() - lastRefreshTime > 6000 || force) {
            if (presenter != null) {
                if (refresh) {
                    presenter.start();
                } else {
                    presenter.loadUserInfo();
                }
                lastRefreshTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * AutoDispose ties the subscription to this fragment's ON_DESTROY event, so no balance is
     * written after destruction. It is subscribed once, from initListeners.
     */
    private void observeNotice() {
        ChatPayDialog.balanceObservable()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::showBalance);
    }

    private void onTaskClick(View v) {
        openTask();
    }

    /**
     * Cancelable, message-only dialog explaining why the camera is needed; it does not request the
     * permission again.
     */
    private void showCameraPermissionDialog(Activity context) {
        new CommonDialog.Builder(context)
                .setMessageRes(com.lormedex.calridex.R.string.request_camera_permission_for_beauty_settings)
                .setCancelable(true)
                .build()
                .show();
    }

    private void onCallRecordClick(View v) {
        openCallLog();
    }

    private void onSweetRankClick(View v) {
        openFamiliarRank();
    }

    private void onMyGiftClick(View v) {
        openMyGift();
    }

    /**
     * Starts phone binding for a result from the fragment itself. The entry is hidden by the
     * EmptyHolder event handler below.
     */
    public void bindPhone() {
        if (AppUtils.isFastDoubleClick())
            return;
        if (LoginHelper.needLogin(getActivity()))
            return;
        Intent intent = new Intent(getContext(), PhoneBindActivity.class);
        startActivityForResult(intent, 0x03E9);
    }

    /**
     * Only stores the flag in UserInfoConfig; no view is changed here.
     */
    public void hideBindPhoneEntry() {
        UserInfoConfig.getInstance().updateIsHideBindPhone(true);
    }

    public void openAutoPickup() {
        AutoPickupActivity.Launcher.start(getContext());
    }

    /**
     * Reached from both TYPE_CHARGE_SETTINGS and TYPE_ANSWER_SETTING.
     */
    public void openChargeSettings() {
        if (LoginHelper.needLogin(getActivity()))
            return;
        startActivity(new Intent(getContext(), ChargeSettingActivity.class));
    }

    /**
     * Copies the beauty id as plain text with the label "text" to the system clipboard, replacing
     * the current clip, then confirms with a toast. No login check is made.
     */
    public void copyBeautyId() {
        ClipboardManager manager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData beautyId = ClipData.newPlainText("text", UserInfoConfig.getInstance().beautyId);
        manager.setPrimaryClip(beautyId);
        AppUtils.showTextToast(getString(com.lormedex.calridex.R.string.me_copy_finish));
    }

    /**
     * Returns through REQUEST_CODE_EDIT_INFO. onActivityResult then re-renders the header from
     * UserInfoConfig without sending a network request.
     */
    public void openEditProfile() {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        //停止登录，则不给与跳转
        boolean needLogin = LoginHelper.needLogin(getActivity());
        if (needLogin) {
            return;
        }
        MobclickAgent.onEvent(AppUtils.getApplicationContext(), "editInpersonalPage");

        EditUserInfoActivity.startForResult(mActivity, REQUEST_CODE_EDIT_INFO);
    }

    public void openFeedback() {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if (LoginHelper.needLogin(getActivity()))
            return;
        startActivity(new Intent(getContext(), FeedbackActivity.class));
    }

    /**
     * Passes the user's own id, the flag true and REQUEST_CODE_REFRESH. Coming back reloads the
     * counts, subject to the 6 second throttle.
     */
    public void openFollowers() {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if (LoginHelper.needLogin(getActivity()))
            return;
        MobclickAgent.onEvent(AppUtils.getApplicationContext(), "clickmyFollowlist");
        FollowersActivity.start(mActivity, UserInfoConfig.getInstance().id, true, REQUEST_CODE_REFRESH);
    }

    /**
     * Mirrors openFollowers for the following list, with its own analytics event and the same
     * reload on return.
     */
    public void openFollowing() {
        if (AppUtils.isFastDoubleClick())
            return;
        if (LoginHelper.needLogin(getActivity()))
            return;

        MobclickAgent.onEvent(AppUtils.getApplicationContext(), "clickmyLovelist");
        FollowingActivity.startForResult(mActivity, UserInfoConfig.getInstance().id, true, REQUEST_CODE_REFRESH);
    }

    public void openMyGift() {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if (LoginHelper.needLogin(getActivity()))
            return;
        Intent intent = new Intent(mActivity, MyGiftActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * Appends the moderator flag from UserInfoConfig as text, so a true value gives a URL ending
     * "?isMod=true". The page opens for REQUEST_CODE_REFRESH, and an IncomeClickEvent is posted on
     * the EventBus after the launch.
     */
    public void openIncome() {
        if (AppUtils.isFastDoubleClick())
            return;
        if (LoginHelper.needLogin(getActivity()))
            return;

        MobclickAgent.onEvent(AppUtils.getApplicationContext(), "earnings");
        String url = WebConstants.getFullWebMDomain(WebConstants.COMMON_ME_INCOME_URL_FOR_CHAT) + "?isMod=" + UserInfoConfig.getInstance().isModerator;
        UrlActivity.startForResult(mActivity, url, false, REQUEST_CODE_REFRESH);
        //收益
        EventBus.getDefault().post(new IncomeClickEvent());
    }

    /**
     * Unlike most open methods, the login check runs before the tap guard. The guard is
     * AppUtils.isFastClick with 500 ms, and the page opens only when that returns false.
     */
    public void openMyAngel() {
        if (LoginHelper.needLogin(getActivity()))
            return;
        if (!AppUtils.isFastClick(500L)) {
            MyAngelActivity.Launcher.start(getContext());
        }
    }

    /**
     * No login check. The recharge URL is used as given, not passed through getFullWebMDomain, and
     * the result returns with REQUEST_CODE_REFRESH. A second analytics event goes through
     * OperationHelper after the launch.
     */
    public void openRecharge() {
        if (AppUtils.isFastDoubleClick())
            return;
        MobclickAgent.onEvent(AppUtils.getApplicationContext(), "clickPaopao");

        UrlActivity.startWithFlag(mActivity, WebConstants.RECHARGE_WEB_URL_FOR_CHAT_NEW, false, REQUEST_CODE_REFRESH, true);

        OperationHelper.build().onEvent("CilckRechargeButtonOfMine");
    }

    /**
     * Outside check mode it opens the help web page, adding the unread count as a query only when
     * positive: 3 unread gives the URL plus "?unreadMsgCount=3", and 0 leaves the URL unchanged.
     * In check mode UnreadManager opens its own help center instead.
     */
    public void openHelpAndFeedback() {
        if (AppUtils.isFastDoubleClick())
            return;
        if (LoginHelper.needLogin(getActivity()))
            return;
        if (!AppConfig.getInstance().isCheckMode()) {
            int unreadCount = UnreadManager.instance.getUnreadCount();
            String url = WebConstants.getFullWebMDomain(WebConstants.HELP_AND_FEEDBACK);
            if (unreadCount > 0) {
                url = url + "?unreadMsgCount=" + unreadCount;
            }
            UrlActivity.start(mActivity, url);
        } else {
            UnreadManager.instance.openHelpCenter(mActivity);
        }
    }

    /**
     * No login check, so visitors can open settings too.
     */
    public void openSettings() {
        if (AppUtils.isFastDoubleClick())
            return;

        MobclickAgent.onEvent(AppUtils.getApplicationContext(), "clickSettingButton");
        startActivity(new Intent(getContext(), SettingsActivity.class));
    }

    /**
     * The status and navigation bars use the same light grey; fitsSystemWindows keeps the content
     * below the status bar.
     */
    public void initStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(com.lormedex.calridex.R.color.a_bg_color_f5f5f5)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(com.lormedex.calridex.R.color.a_bg_color_f5f5f5)
                .init();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    /**
     * Renders cached profile data into the header. Tips are checked even for visitors, and the
     * menu is rebuilt so gender-dependent items and badges follow the latest data. It is called on
     * every resume and after edit-profile or who-likes-me results, so everything here must be safe
     * to repeat.
     */
    @Override
    public void onUserInfoLoaded() {
        if (tipsFragment != null) {
            tipsFragment.showTipsIfNeeded();
        }

        // Visitors stop here; their header was already hidden in initViews.
        if (!UserPrefs.getInstance().logged) {
            return;
        }

        initMenu();

        String headPic = UserInfoConfig.getInstance().headPic;
        String nickName = UserInfoConfig.getInstance().nickname;
        long goodsCount = UserInfoConfig.getInstance().mf_coin;
        int gender = UserInfoConfig.getInstance().sex;
        String mf_income = UserInfoConfig.getInstance().mf_income;
        int fansNum = UserInfoConfig.getInstance().fansNum;
        int attentionNum = UserInfoConfig.getInstance().attentionNum;
        int guardNum = UserInfoConfig.getInstance().guardNum;
        int angelNum = UserInfoConfig.getInstance().angelNum;
        boolean recordMobile = UserInfoConfig.getInstance().recordMobile;
        String birthDay = UserInfoConfig.getInstance().birthday;
        String coin = UserInfoConfig.getInstance().coin;
        int moderatorLevel = UserInfoConfig.getInstance().moderatorLevel;

        if (!TextUtils.isEmpty(headPic)) {
            //头像地址畸形
            if (headPic.indexOf("://") == -1) {
                headPic = "file://" + headPic;
            }
        }
        // The invite row is shown only when the server sent a non-empty invite message.
        if (TextUtils.isEmpty(UserInfoConfig.getInstance().inviteMsg)) {
            rootView.findViewById(R.id.rlInvite).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.rlInvite).setVisibility(View.VISIBLE);
        }
        if (UserInfoConfig.getInstance().isAvatarUnderReview()) {
            rootView.findViewById(R.id.ivAuthIng).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.ivAuthIng).setVisibility(View.GONE);
        }
        nicknameView.setText(nickName);
        userIdView.setText(AppUtils.getFormattedString(com.lormedex.calridex.R.string.user_id, UserInfoConfig.getInstance().beautyId));

        // Gender 1 selects the boy icon and male background; any other value, including 0, selects
        // the girl icon and female background.
        int iconDrawableId = gender == 1 ? com.yanzhenjie.album.R.drawable.icon_boy_social : com.yanzhenjie.album.R.drawable.icon_girl_social;
        int bgDrawableId = gender == 1 ? com.yanzhenjie.album.R.drawable.bg_user_male : com.yanzhenjie.album.R.drawable.bg_user_female;
        ImageLoader2.getInstance().loadImage(getContext(), avatarView, headPic, 0, com.yanzhenjie.album.R.drawable.tuhao_baview_tuhao_bgview);
        Drawable iconDrawable = getResources().getDrawable(iconDrawableId);
        Drawable bgDrawable = getResources().getDrawable(bgDrawableId);
        // setCompoundDrawables draws using the drawable's own bounds, so without explicit bounds
        // the gender icon would have zero size.
        iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
        genderView.setCompoundDrawables(iconDrawable, null, null, null);
        genderView.setBackgroundDrawable(bgDrawable);

        String[] dates = birthDay.split("-");
        constellationView.setVisibility(View.GONE);

        followersCountView.setText("" + fansNum);
        followingCountView.setText("" + attentionNum);

        angelNumView.setText(String.valueOf(angelNum));

        // incomeView and balanceKeLaView both show the same income string. An empty income hides
        // the exchange row, although initListeners showed it for non-check mode.
        incomeView.setText(mf_income);

        if (TextUtils.isEmpty(mf_income)) {
            changeLayout.setVisibility(View.GONE);
        } else {
            changeLayout.setVisibility(View.VISIBLE);
        }

        // The coin balance is shown from the cached long; the balance stream and the reward event
        // overwrite this view later with fresher values.
        balanceView.setText(Long.toString(goodsCount));
        balanceKeLaView.setText(mf_income);

        // Builds " [wealth icon] [charm icon]": a space, the wealth level image, a space, then the
        // charm level image, each scaled to the level icon dimensions.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int width = (int) AppUtils.getDimension(com.lormedex.calridex.R.dimen.icon_level_width);
        int height = (int) AppUtils.getDimension(com.lormedex.calridex.R.dimen.icon_level_height);
        builder.append(" ").append(Utils.getImageToSpannableString(levelView, Utils.getWealthLevelUrl(UserInfoConfig.getInstance().wealthLevel), width, height))
                .append(" ").append(Utils.getImageToSpannableString(levelView, Utils.getCharmLevelUrl(UserInfoConfig.getInstance().charmLevel), width, height));
        levelView.setText(builder);

        // In check mode the VIP views are not touched here, keeping the hidden state from
        // initViews. Levels 1, 2 and 3 show their own logo and hide the coin tip.
        if (!AppConfig.getInstance().isCheckMode()) {
            switch (UserInfoConfig.getInstance().vipLevel) {
                case 1://月卡
                    vipCoinTipView.setVisibility(View.INVISIBLE);
                    vipLogoView.setVisibility(View.VISIBLE);
                    vipDesView.setText("已开通月会员");
                    vipLogoView.setImageResource(com.lormedex.calridex.R.drawable.icon_vip_month);
                    break;
                case 2://季卡
                    vipCoinTipView.setVisibility(View.INVISIBLE);
                    vipLogoView.setVisibility(View.VISIBLE);
                    vipDesView.setText("已开通季会员");
                    vipLogoView.setImageResource(com.lormedex.calridex.R.drawable.icon_vip_season);
                    break;
                case 3://年卡
                    vipCoinTipView.setVisibility(View.INVISIBLE);
                    vipLogoView.setVisibility(View.VISIBLE);
                    vipDesView.setText("已开通年会员");
                    vipLogoView.setImageResource(com.lormedex.calridex.R.drawable.icon_vip_year);
                    break;
                // Level 4 shows the monthly logo together with the coin tip and the default
                // description.
                case 4://首充
                    vipLogoView.setImageResource(com.lormedex.calridex.R.drawable.icon_vip_month);
                    vipCoinTipView.setVisibility(View.VISIBLE);
                    vipLogoView.setVisibility(View.VISIBLE);
                    vipDesView.setText(R.string.me_user_vip_des);
                    break;
                // Any other level, including 0, hides the logo and shows the coin tip with the
                // default description.
                default:
                    vipLogoView.setVisibility(View.GONE);
                    vipCoinTipView.setVisibility(View.VISIBLE);
                    vipDesView.setText(R.string.me_user_vip_des);
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_new;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    /**
     * The activity-scoped ViewModel is obtained here so that onLazyLoad can use it.
     */
    @Override
    protected void initMembers() {
        super.initMembers();
        chatMainViewModel = new ViewModelProvider(requireActivity()).get(ChatMainViewModel.class);

    }

    /**
     * Binds views, creates the presenter, sends the first full load, then configures the header
     * and rows for one of three states: visitor, check mode or normal. initListeners and initMenu
     * use these fields, so this has to run before them.
     */
    @Override
    protected void initViews() {
        avatarView = rootView.findViewById(com.lormedex.calridex.R.id.iv_avatar);
        followersCountView = rootView.findViewById(com.lormedex.calridex.R.id.tv_followers_count);
        followingCountView = rootView.findViewById(com.lormedex.calridex.R.id.tv_following_count);
        angelNumView = rootView.findViewById(R.id.vAngelNum);
        genderView = rootView.findViewById(R.id.tv_gender);
        constellationView = rootView.findViewById(R.id.tv_constellation);
        userIdView = rootView.findViewById(com.lormedex.calridex.R.id.tv_user_id);
        nicknameView = rootView.findViewById(com.lormedex.calridex.R.id.tv_nickname);
        balanceView = rootView.findViewById(com.lormedex.calridex.R.id.tv_balance);
        incomeView = rootView.findViewById(R.id.tv_income);
        incomeGroup = rootView.findViewById(R.id.group_income);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        copyButton = rootView.findViewById(R.id.btn_copy);
        rechargeGroup = rootView.findViewById(R.id.groupRecharge);
        headerLayout = rootView.findViewById(com.lormedex.calridex.R.id.rl_header);
        visitorStub = rootView.findViewById(R.id.vs_visitor_top);
        menuGridView = rootView.findViewById(R.id.gridViewMenuChat);
        balanceKeLaView = rootView.findViewById(R.id.tvBalanceKeLa);
        levelView = rootView.findViewById(R.id.tvLevel);
        changeLayout = rootView.findViewById(R.id.rlChange);
        vipCoinTipView = rootView.findViewById(R.id.tvCoinTip);
        vipDesView = rootView.findViewById(R.id.tvVipDes);
        vipLogoView = rootView.findViewById(com.lormedex.calridex.R.id.ivVipLogo);
        arrowView = rootView.findViewById(R.id.iv_arrow);
        editLayout = rootView.findViewById(R.id.rlEdit);
        myGiftLayout = rootView.findViewById(R.id.rlMyGift);
        reportHistoryLayout = rootView.findViewById(R.id.rl_report_history);
        taskLayout = rootView.findViewById(R.id.rlTask);
        menuChatLayout = rootView.findViewById(R.id.llMenuChat);
        feedbackLayout = rootView.findViewById(R.id.rlFeedBack);
        helpAndFeedbackView = rootView.findViewById(R.id.tvHelpAndFeedBack);
        sweetRankLayout = rootView.findViewById(R.id.rlSweetRank);
        callRecordLayout = rootView.findViewById(R.id.rlCallRecord);
        angelLayout = rootView.findViewById(R.id.rlAngle);
        startLiveLayout = rootView.findViewById(R.id.rlStartLive);
        familyLayout = rootView.findViewById(R.id.rlFamily);
        myLevelLayout = rootView.findViewById(R.id.rlMyLevel);
        initStatusBar();

        swipeRefresh.setColorSchemeResources(com.yanzhenjie.album.R.color.a_bg_color_da500e,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // presenter is only set in onDataReceived, so it must already be delivered when start()
        // runs two lines later, or that call fails.
        new MinePresenter(this);

        // Stamping the time before start() means an onLazyLoad or onStart within 6 seconds will
        // not send the same request again.
        lastRefreshTime = System.currentTimeMillis();
        presenter.start();
        // The header's live layout params; the first two branches zero the bottom margin on this
        // object, and only the normal branch sets it back explicitly.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) headerLayout.getLayoutParams();
        // Visitors get the visitor stub and a login link instead of the header, with no recharge,
        // VIP or invite entry.
        if (!UserPrefs.getInstance().logged) {
            rechargeGroup.setVisibility(View.GONE);
            params.bottomMargin = 0;
            vipLogoView.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
            visitorStub.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.user_login_text).setOnClickListener(this::onLoginClick);
            rootView.findViewById(R.id.rlInvite).setVisibility(View.GONE);
        } else if (AppConfig.getInstance().isCheckMode()) {
            rechargeGroup.setVisibility(View.GONE);
            params.bottomMargin = 0;
            vipLogoView.setVisibility(View.GONE);
            headerLayout.setVisibility(View.VISIBLE);
            visitorStub.setVisibility(View.GONE);
        } else {
            rechargeGroup.setVisibility(View.VISIBLE);
            vipLogoView.setVisibility(View.VISIBLE);
            visitorStub.setVisibility(View.GONE);
            headerLayout.setVisibility(View.VISIBLE);
            headerLayout.setLayoutParams(params);
        }

        // The null check keeps a retained fragment instance from adding the tips fragment twice
        // when its view is recreated.
        if (tipsFragment == null) {
            tipsFragment = TipsFragment.Companion.newInstance(true);
            FragmentUtils.addFragment(getChildFragmentManager(), tipsFragment, R.id.flTips);
        }

        // Check mode hides gift, task, ranking, call record, angel, level and family entries,
        // shows the separate feedback row and relabels help as customer contact.
        if (AppConfig.getInstance().isCheckMode()) {
            myGiftLayout.setVisibility(View.GONE);
            taskLayout.setVisibility(View.GONE);
            feedbackLayout.setVisibility(View.VISIBLE);
            helpAndFeedbackView.setText(AppUtils.getFormattedString(com.lormedex.calridex.R.string.me_contact_kefu));
            sweetRankLayout.setVisibility(View.GONE);
            callRecordLayout.setVisibility(View.GONE);
            angelLayout.setVisibility(View.GONE);
            myLevelLayout.setVisibility(View.GONE);
            levelView.setVisibility(View.GONE);
            familyLayout.setVisibility(View.GONE);
        } else {
            // When hideGiftConfig contains 1 the gift row is hidden; otherwise it keeps its layout
            // visibility.
            boolean isShowGift = MFConfig.getInstance().hideGiftConfig.contains(1);
            if (isShowGift) {
                myGiftLayout.setVisibility(View.GONE);
            }
            helpAndFeedbackView.setText(AppUtils.getFormattedString(com.lormedex.calridex.R.string.me_help_and_feedback));
            // 非女性用户且支持直播时显示开播入口
            if (!UserInfoConfig.getInstance().isFemale() && AppVersionUtils.isSupportLive()) {
                startLiveLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Requests the full start() load, which is skipped if initViews sent one within the last 6
     * seconds. Logged-in users also fetch the customer-service unread count through the shared
     * ViewModel.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        refreshData(true, false);
        if (UserPrefs.getInstance().logged) {
            if (chatMainViewModel != null) {
                chatMainViewModel.fetchCustomerUnreadCount();
            }
        }
    }

    /**
     * Only a true status is stored, which makes the dress item show its red dot on the next bind;
     * a false status leaves the stored flag as it was.
     */
    @Override
    public void setSwitchChecked(boolean status) {
        Log.d(TAG, "updatePRemindStatus: ----------更新小红点----------" + status);
        if (status) {
            UserPrefs.getInstance().setPRemindNotice(status);
        }
    }

    @Override
    protected void initListeners() {
        // Pull-to-refresh calls loadUserInfo directly, so it bypasses the 6 second throttle and
        // does not move lastRefreshTime.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadUserInfo();
            }
        });
        // Observed with this fragment as the lifecycle owner, so updates stop automatically when
        // the fragment is destroyed.
        UnreadManager.instance.getUnreadLiveData().observe(this, it -> updateHelpUnread(it));
        rootView.findViewById(R.id.rlEdit).setOnClickListener(this::onEditClick);
        rootView.findViewById(R.id.ll_followers).setOnClickListener(this::onFollowersClick);
        rootView.findViewById(R.id.ll_following).setOnClickListener(this::onFollowingClick);
        angelLayout.setOnClickListener(this::onAngelClick);
        rootView.findViewById(R.id.iv_bind_phone).setOnClickListener(this::onBindPhoneClick);
        rootView.findViewById(R.id.group_close_bind_phone).setOnClickListener(this::onCloseBindPhoneClick);
        rootView.findViewById(R.id.btn_copy).setOnClickListener(this::onCopyClick);
        rootView.findViewById(R.id.group_balance).setOnClickListener(this::onBalanceClick);
        incomeGroup.setOnClickListener(this::onIncomeClick);
        rootView.findViewById(R.id.rlInvite).setOnClickListener(this::onInviteClick);
        rootView.findViewById(R.id.rlTask).setOnClickListener(this::onTaskClick);
        rootView.findViewById(R.id.rlCallRecord).setOnClickListener(this::onCallRecordClick);
        rootView.findViewById(R.id.rlSweetRank).setOnClickListener(this::onSweetRankClick);
        rootView.findViewById(R.id.rlMyLevel).setOnClickListener(this::onMyLevelClick);
        rootView.findViewById(R.id.rlMyGift).setOnClickListener(this::onMyGiftClick);
        rootView.findViewById(R.id.rlHelpAndFeedBack).setOnClickListener(this::onHelpClick);
        rootView.findViewById(R.id.rlFeedBack).setOnClickListener(this::onFeedbackClick);
        rootView.findViewById(R.id.rlSetting).setOnClickListener(this::onSettingsClick);
        rootView.findViewById(R.id.rlChange).setOnClickListener(this::onChangeClick);
        rootView.findViewById(R.id.group_vip).setOnClickListener(this::onVipClick);
        rootView.findViewById(R.id.rlStartLive).setOnClickListener(this::onStartLiveClick);
        reportHistoryLayout.setOnClickListener(this::onReportHistoryClick);

        // Builds the grid for every user, visitors included; onUserInfoLoaded rebuilds it later
        // for logged-in users.
        initMenu();

        // Set here from check mode only; onUserInfoLoaded can hide the row again when income is
        // empty.
        changeLayout.setVisibility(AppConfig.getInstance().isCheckMode() ? View.GONE : View.VISIBLE);

        observeNotice();
        // Registered here and unregistered in onDestroy; the subscription below is passed this
        // fragment as its owner.
        MessageCenter.getInstance().register(this);
        // For mfCommonNotice messages whose data type is 1, stores the remind flag that drives the
        // dress item's red dot. Other types and messages without data are ignored. The grid shows
        // the change on its next bind.
        MessageCenter.getInstance().subscribeFor(new JsonMessageListener<CommonNoticeResult>(CommonNoticeResult.class) {
            @Override
            public void onTypedMessage(Message2 message, CommonNoticeResult result) {
                DebugLog.log("", "------收到到小红点socket-------" + result.toString());
                if (result.data != null) {
                    if (result.data.type == 1) {
                        UserPrefs.getInstance().setPRemindNotice(true);
                    }
                }
            }
        }, "mfCommonNotice", this);
        familyLayout.setOnClickListener(this::onFamilyClick);

    }

    /**
     * Results started with REQUEST_CODE_REFRESH trigger a throttled reload. A who-likes-me result
     * forces a reload and, having no break, continues into the edit-info branch, which re-renders
     * the header from cached data. Any other code does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_REFRESH:
                // 来自邀请好友、任务中心等页面返回
                refreshData(false, false);
                break;
            case REQUEST_CODE_WHO_LIKE_ME:
                // 来自谁喜欢我，强制刷新后继续更新资料显示
                refreshData(false, true);
            case REQUEST_CODE_EDIT_INFO:
                // 来自编辑资料
                onUserInfoLoaded();
                nicknameView.requestLayout();
                break;
        }
    }

    /**
     * The EventBus subscription lives from onCreate to onDestroy, so the two handlers below can
     * run while no view exists; onDestroy also unregisters from the message center.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MessageCenter.getInstance().unregister(this);
    }

    /**
     * Clears everything pending on the base class's handler so nothing posted runs against a
     * destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Phone binding reports back through this event, which stores the hide-entry flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PhoneBindActivity.EmptyHolder event) {
        hideBindPhoneEntry();
    }

    /**
     * Updates the coin and income texts from the reward result without a reload; balanceKeLaView
     * mirrors the income, as in onUserInfoLoaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RewardResultWrapper event) {
        RewardResultBean bean = event.getBean();
        balanceView.setText(bean.mf_coin);
        incomeView.setText(bean.mf_income);
        balanceKeLaView.setText(bean.mf_income);
    }

    /**
     * Re-renders from cached UserInfoConfig on every resume, with no network request.
     */
    @Override
    public void onResume() {
        super.onResume();
        onUserInfoLoaded();
    }

    /**
     * Each start asks for a user-info reload, which is skipped if a request was sent within the
     * last 6 seconds.
     */
    @Override
    public void onStart() {
        super.onStart();
        refreshData(false, false);
    }

    /**
     * Plays the animation once per view: the tag set below is never cleared. The view is made
     * visible at alpha 0. After 500 ms it scales and fades in for 1000 ms, then wobbles through
     * rotations 5, -5, 2, -2 and 0 at 170 ms each (850 ms), holds for 3150 ms, and finally shrinks
     * to half size while fading out over 1000 ms. That is about 6500 ms after the call.
     */
    private void animateView(View target) {
        if (target.getTag() != null) {
            return;
        }
        target.setTag(true);
        target.setVisibility(View.VISIBLE);
        target.setAlpha(0);
        target.postDelayed(() -> {
            com.github.florent37.viewanimator.ViewAnimator.animate(target).scale(0f, 1f).alpha(0f, 1f).duration(1000L)
                    .pivotX(target.getX() - (target.getMeasuredWidth() / 2) - AppUtils.dpToPx(10)).pivotY(target.getMeasuredHeight())
                    .onStop(() -> com.github.florent37.viewanimator.ViewAnimator.animate(target)
                            .pivotX(target.getMeasuredWidth() / 2f).pivotY(target.getMeasuredHeight() / 2f).rotation(5f).duration(170L).thenAnimate(target)
                            .rotation(-5f).duration(170L).thenAnimate(target)
                            .rotation(2f).duration(170L).thenAnimate(target)
                            .rotation(-2f).duration(170L).thenAnimate(target)
                            .rotation(0f).duration(170L).thenAnimate(target)
                            .rotation(0f).duration(3150L)
                            .onStop(() -> com.github.florent37.viewanimator.ViewAnimator.animate(target).scale(1f, 0.5f).alpha(1f, 0f).duration(1000L)
                                    .pivotX(target.getX() - (target.getMeasuredWidth() / 2) - AppUtils.dpToPx(10)).pivotY(target.getMeasuredHeight())
                                    .start())
                            .start())
                    .start();
        }, 500);
    }

}
