/*
 * Runs the app's main screen: a bottom tab bar whose tabs map to fragments, plus one queue that
 * shows startup and server-driven dialogs one at a time. setupTabs assigns the static tab indexes,
 * and the tab listener swaps fragments through switchFragment using the tags built by
 * fragmentTagForTab. Dialog requests arrive as EventBus events, Rx timers and server pushes and go
 * into eventQueue. showNextSerialDialog shows the head entry only while no other queued dialog is
 * up; dialogs finish by posting OnSerialDialogDismissEvent, which after 500 ms clears the busy
 * flag and pulls the next entry. Around this the activity starts IM login, fetches config and user
 * info, requests location, polls online status on a timer, keeps unread badges current and routes
 * notification and chat-message taps to other screens, with Rx work disposed at ON_DESTROY.
 */
package com.zenlemex.chatapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import cn.lormedex.calridex.ui.dialog.CommonDialogs;
import cn.jpush.android.api.JPushInterface;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.lormedex.calridex.BaseInfoEvent;
import com.lormedex.calridex.MainTab;
import com.lormedex.calridex.OpenFamilyDetailEvent;
import com.lormedex.calridex.OpenFamilySquareEvent;
import com.lormedex.calridex.OpenLeaveMessageEvent;
import com.lormedex.calridex.RecommendAvatarEvent;
import com.lormedex.calridex.RecordVoiceEvent;
import com.lormedex.calridex.android.util.AppRouter;
import com.lormedex.calridex.android.util.DialogUtils;
import com.lormedex.calridex.common.UnreadCounter;
import com.lormedex.calridex.common.push.PushConfig;
import com.lormedex.calridex.event.CallCancelEvent;
import com.lormedex.calridex.event.DelayedStartEvent;
import com.lormedex.calridex.event.GetBaseInfoEvent;
import com.lormedex.calridex.event.HalfWebDialogEvent;
import com.lormedex.calridex.event.MainRefreshEvent;
import com.lormedex.calridex.event.OneKeyFindEvent;
import com.lormedex.calridex.event.RechargeEvent;
import com.lormedex.calridex.event.RewardDialogEvent;
import com.lormedex.calridex.event.RewardRefreshEvent;
import com.lormedex.calridex.event.TabChangedEvent;
import com.lormedex.calridex.fragments.LiveFullWebViewDialog;
import com.lormedex.calridex.fragments.MessageFragment;
import com.lormedex.calridex.imagebrowser.ImageBrowserActivity;
import com.lormedex.calridex.receiver.UserOffLineReceiver;
import com.lormedex.calridex.response.LoginResponse;
import com.lormedex.calridex.userinfo.UserInfoOpener;
import com.calridex.audiochat.onevone.common.ChatCallManger;
import com.lormedex.calridex.event.CallUpEvent;
import com.calridex.audiochat.onevone.helper.CallNotificationChannel;
import com.github.florent37.viewanimator.ViewAnimator;
import com.basemodule.resources.BaseApp;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.base.Dismissible;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.AutoSayHiDialogEvent;
import com.gj.basemodule.common.DaySignDialogEvent;
import com.gj.basemodule.common.HeartDialogEvent;
import com.gj.basemodule.common.MakeMoneyDialogEvent;
import com.gj.basemodule.common.NotificationDialogEvent;
import com.gj.basemodule.common.NotificationHelperBase;
import com.gj.basemodule.common.OnKeyFindDialogEvent;
import com.gj.basemodule.common.OnSerialDialogDismissEvent;
import com.gj.basemodule.common.OperationHelper;
import com.gj.basemodule.common.RxBus;
import com.gj.basemodule.common.ShowAutoSayHiDialogEvent;
import com.gj.basemodule.common.ShowMakeMoneyDialogEvent;
import com.gj.basemodule.common.ShowMatchGuideDialogEvent;
import com.gj.basemodule.common.ShowNotificationDialogNewEvent;
import com.gj.basemodule.common.ShowPreventFrauDialogEvent;
import com.gj.basemodule.common.ShowQADialogEvent;
import com.gj.basemodule.common.ShowTeenModeEvent;
import com.gj.basemodule.common.WebConstants;
import com.gj.basemodule.danmu.UrlLauncher;
import com.gj.basemodule.db.AppDatabase;
import com.gj.basemodule.db.ChatDatabase;
import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.basemodule.listener.RewardDialogCallback;
import com.gj.basemodule.listener.TabFragmentListener;
import com.gj.basemodule.model.OnAppBackgroundEvent;
import com.gj.basemodule.model.OnAppFrontEventAtOnce;
import com.gj.basemodule.model.OnJump2ChatRoomRank;
import com.gj.basemodule.model.OnShowTaskCenterDialogEvent;
import com.gj.basemodule.model.OnVideoSpeedStatusEvent;
import com.gj.basemodule.model.SenseModel;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.network.EmptyObserver;
import com.gj.basemodule.notice.NoticeComeEvent;
import com.gj.basemodule.observer.DefaultObserver;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.basemodule.prefs.UserPrefs;
import com.gj.basemodule.receiver.LoginStatusChangeReceiver;
import com.gj.basemodule.route.service.ChatNormalService;
import com.gj.basemodule.route.service.LiveRouteService;
import com.gj.basemodule.ui.SingleTabWidget;
import com.gj.basemodule.ui.SingleTabWidgetHelp;
import com.gj.basemodule.ui.dialog.CommonDialog;
import com.gj.basemodule.ui.widget.CornerImageView;
import com.gj.basemodule.utils.BadgeUtils;
import com.gj.basemodule.utils.AutoDialUtils;
import com.gj.basemodule.utils.TimeUtils;
import com.gj.basemodule.utils.FragmentUtils;
import com.gj.basemodule.utils.LogUploadUtils;
import com.gj.basemodule.utils.PermissionUtils;
import com.gj.basemodule.utils.ProcessUtils;
import com.gj.basemodule.utils.TimerManager;
import com.gj.basemodule.utils.Utils;
import com.gj.basemodule.websocket.service.SocketManager;
import com.gj.rong.activity.RongConversationActivity;
import com.gj.rong.bean.ClickMessage;
import com.gj.rong.chat.ChatHttpHelper;
import com.gj.rong.intimacy.IntimacyUpdater;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.room.RoomChatActivity;
import com.gj.rong.room.RoomRepository;
import com.gj.rong.utils.ClickEventBus;
import com.gj.rong.utils.RongUtils;
import com.zenlemex.chatapp.ChatApp;
import com.zenlemex.chatapp.chat.PickupHttpHelper;
import com.zenlemex.chatapp.common.NotificationGuideHelper;
import com.zenlemex.chatapp.common.jsbridge.BaseJsCallback;
import com.zenlemex.chatapp.dialog.LiveHalfWebViewDialog;
import com.zenlemex.chatapp.dialog.OneKeyFindFilterDialog;
import com.zenlemex.chatapp.video.UploadManager;
import com.zenlemex.chatapp.dynamic.activity.DynamicActivity;
import com.zenlemex.chatapp.dynamic.activity.DynamicDetailActivity;
import com.zenlemex.chatapp.dynamic.fragment.HomeDynamicFragment;
import com.zenlemex.chatapp.dynamic.publish.DynamicPublisher;
import com.zenlemex.chatapp.event.AutoSayHiEvent;
import com.zenlemex.chatapp.event.HeartRecommendEvent;
import com.zenlemex.chatapp.event.InstallApkEvent;
import com.zenlemex.chatapp.event.LocationPermissionGrantedEvent;
import com.zenlemex.chatapp.event.MakeMoneyEvent;
import com.zenlemex.chatapp.event.OneKeyFindConfirmEvent;
import com.zenlemex.chatapp.event.OneKeyFindRefreshEvent;
import com.zenlemex.chatapp.event.OpenUrlEvent;
import com.zenlemex.chatapp.event.OpenUserInfoEvent;
import com.zenlemex.chatapp.event.PhotoAlbumsEvent;
import com.zenlemex.chatapp.event.RequestLocationEvent;
import com.zenlemex.chatapp.event.UploadStateEvent;
import com.zenlemex.chatapp.event.VideoPublishEvent;
import com.zenlemex.chatapp.friends.fragments.HomeMakeFriendFragment;
import com.zenlemex.chatapp.friends.fragments.FemaleFriendsFragment;
import com.zenlemex.chatapp.friends.fragments.MaleFriendsFragment;
import com.zenlemex.chatapp.friends.model.AlbumBean;
import com.zenlemex.chatapp.friends.model.HomeTopViewModel;
import com.zenlemex.chatapp.match.activity.CardAnimationFirstActivity;
import com.zenlemex.chatapp.match.activity.VideoDateSettingActivity;
import com.zenlemex.chatapp.match.fragment.CommonBannerFragment;
import com.zenlemex.chatapp.match.manager.VideoMatchManager;
import com.zenlemex.chatapp.match.model.ChatMainViewModel;
import com.zenlemex.chatapp.mine.UserEditRepository;
import com.zenlemex.chatapp.mine.UserFragment;
import com.zenlemex.chatapp.mine.edituser.ui.EditBaseInfoTagsActivity;
import com.zenlemex.chatapp.mine.setting.MsgSettingsActivity;
import com.zenlemex.chatapp.mine.setting.ReportDetailActivity;
import com.zenlemex.chatapp.mine.setting.teenager.TeenModeExplainActivity;
import com.zenlemex.chatapp.model.BaseInfoConvertor;
import com.zenlemex.chatapp.model.BaseInfoModel;
import com.zenlemex.chatapp.model.LoadMFConfigSuccessEvent;
import com.zenlemex.chatapp.model.NewTaskRewardResult;
import com.zenlemex.chatapp.model.RewardShowBean;
import com.zenlemex.chatapp.model.UserBlockResult;
import com.zenlemex.chatapp.record.RecordVoiceActivity;
import com.zenlemex.chatapp.family.FamilyRepository;
import com.zenlemex.chatapp.family.UserRepository;
import com.zenlemex.chatapp.story.activity.StoryEditActivity;
import com.zenlemex.login.LoginHelper;
import com.zenlemex.login.activitys.LoginActivity;
import com.zenlemex.login.activitys.UploadAvatarActivity;
import com.zenlemex.login.http.ChatAppConfigDataHelper;
import com.zenlemex.login.http.LoginRepository;
import com.zenlemex.login.model.MFConfig;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.tencent.ugcupload.demo.videoupload.impl.TXUGCPublishOptCenter;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.umeng.analytics.MobclickAgent;

import auth.realperson.RealPersonAuthHelper;
import app.data.remote.repository.AppInfoRepository;
import app.data.remote.repository.model.AppLatestVersion;
import app.im.common.config.JumpConfig;
import app.im.common.event.ChatNoticeEvent;
import app.im.chat.model.NewMessageEvent;
import app.chat.model.SessionCounter;
import app.im.common.event.WithdrawTipsTimeoutEvent;
import app.chat.upload.ChatUploadManager;
import app.im.common.util.ImCleanupHelper;
import app.im.tim.TimDelegate;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import image.loader.request.ImageLoader;
import image.loader.log.DebugLog;
import tv.zenlemex.core.util.FileDownloader;
import app.security.trust.response.ApiResponse;
import lib.core.base.net.model.MoveFileFunction;
import lib.core.base.sense.SenseConfig;
import lib.core.base.sense.SenseResourceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.message.JsonMessageListener;
import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.RetryWithDelay;
import tv.zenlemex.core.util.AppUtils;
import tv.zenlemex.core.util.Md5Utils;
import tv.zenlemex.core.util.MmkvHelper;

@Route(path = "/chat/ChatMainActivity")
public class ChatMainActivity extends BaseMFragmentActivity {

    /**
     * Tab positions in the bar, static so other code can read them; -1 means the tab is absent.
     * setupTabs reassigns every index except liveTabIndex on each build, and syncTabConfig copies
     * them into MainTab. Example: outside check mode, with the dating tab enabled and the dynamic
     * model shown, friends=0, dating=1, message=2, dynamic=3, me=4; in check mode only friends=0,
     * message=1 and me=2 exist.
     */
    public static int messageTabIndex = -1, meTabIndex = -1, friendsTabIndex = -1,
            liveTabIndex = -1, dynamicTabIndex = -1, datingTabIndex = -1;

    /**
     * Becomes true once loadMFConfig receives a config; nothing in this class sets it back to
     * false, and a failed config request leaves it as it was.
     */
    public static boolean configLoaded;

    public static final int REQUEST_DEFAULT = 1;
    public static final int REQUEST_TWO = 2;
    /**
     * onActivityResult treats a return with this code as the end of the make-money step and
     * advances the dialog queue 500 ms later, so the make-money entry does not block the queue
     * while its page is open.
     */
    public static final int REQUEST_MAKE_MONEY = 819; // 从我要赚钱页面回来了，请求码

    /**
     * handleJumpIntent reads this from both the launch intent and intents delivered to
     * onNewIntent; an absent extra reads as 0 and triggers nothing.
     */
    public final static String EXTRA_JUMP_TYPE = "extra_jump_type";  // 跳转页面的类型
    public final static String EXTRA_JUMP_DATA = "extra_jump_data";  // 跳转页面的附属参数
    public final static String EXTRA_FROM_H5 = "extra_from_h5";  // 需要从H5跳转时为true
    public final static String EXTRA_JUMP_FAMILY_TYPE = "extra_jump_family_type"; // 跳转页面的家族类型

    private SingleTabWidget tabWidget;
    /**
     * Second row kept in step with tabWidget: every tab gets a placeholder except the message tab,
     * which gets the new-message tip view instead, so the tip sits at the message tab's position.
     */
    private SingleTabWidgetHelp tabHelpWidget;
    private TextView withdrawTipsView;

    private SingleTabWidget.OnTabChangedListener tabChangedListener;

    private CornerImageView avatarView;
    private ImageView messageTipView;
    private LoginStatusChangeReceiver loginStatusReceiver;
    private UserOffLineReceiver userOfflineReceiver;

    public ChatMainViewModel chatMainViewModel;
    private HomeTopViewModel homeTopViewModel;
    /**
     * True while the message badge shows "99+". onEventMainThread(SessionCounter) then skips badge
     * updates for counts above 100 until a count of 100 or less arrives and clears it.
     */
    private boolean imUnreadOverLimit;
    private final String fragmentTagFormat = "MainFragment_%s";

    private AppInfoRepository versionHelper;
    private UserRepository signInHelper;
    /**
     * Tab last accepted by the tab listener; -1 right after setupTabs until the first selection
     * goes through. It drives the double-tap filter, is the tab restored when a guest picks a
     * login-only tab, and gates the fraud dialog and the new-message avatar tip.
     */
    public int currentTabIndex = -1;

    /**
     * Pending dialog events, shown one at a time by showNextSerialDialog. To put an event ahead of
     * the others the code builds a new queue holding it first, drains the old queue into it and
     * swaps the field, since LinkedBlockingQueue only adds at the tail. Example: [DaySign, Heart]
     * becomes [Reward, DaySign, Heart].
     */
    protected LinkedBlockingQueue<Object> eventQueue = new LinkedBlockingQueue<>();
    /**
     * Update mode taken from the latest-version response; starts at 2. While it is 1,
     * onMainEvent(InstallApkEvent) returns without installing anything.
     */
    private int updateFlag = 2;

    /**
     * Set in onDestroy so a location callback that arrives afterwards returns before touching any
     * state.
     */
    private boolean activityDestroyed = false;

    /**
     * Tab that was showing before the current change. The listener compares against it to detect a
     * reselect, and switchFragment hides the other fragments only when it is not -1; it is updated
     * only after switchFragment has run.
     */
    private int previousTabIndex = -1;

    /**
     * Captured when the activity object is constructed; every tab transaction goes through this
     * same manager.
     */
    private FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Time of the last accepted tab change, used for the 200 ms double-tap window; setupTabs
     * resets it to 0 so the first tap after a rebuild is never filtered.
     */
    private long lastTabChangeTime = 0;
    /**
     * True from the moment showNextSerialDialog polls an event until the delayed
     * OnSerialDialogDismissEvent handler clears it. While it is true no other queued dialog is
     * shown, so every shown dialog must eventually lead to that event, or the branch must reset it
     * itself, for later entries to appear.
     */
    private boolean serialDialogShowing = false;
    /**
     * Starts true, turns false in onStop and true again in onResume. While false,
     * showNextSerialDialog only shows reward and notification events; anything else stays at the
     * head of the queue until onResume calls it again.
     */
    private boolean resumed = true;

    /**
     * Kept so a second day-sign or half-screen web dialog is not opened while the previous one is
     * still showing.
     */
    private LiveFullWebViewDialog fullWebDialog;
    private LiveHalfWebViewDialog halfWebDialog;
    /**
     * Only assigned when the me tab is selected, to reach UserFragment for its status-bar setup.
     */
    private Fragment currentFragment;

    /**
     * Created lazily on the first startLocation and reused afterwards; released in onDestroy.
     */
    private AMapLocationClient locationClient;
    /**
     * Set after one successful fix and never cleared here, so startLocation and
     * RequestLocationEvent do nothing for the rest of this activity's life.
     */
    private boolean locationObtained = false;
    /**
     * True between a startLocation call and its callback, so overlapping requests do not start a
     * second fix.
     */
    private boolean locating = false;
    private boolean antiAddictionMode = false;
    private boolean imReady = false;
    private boolean imRequested = false;

    private static final int REQUEST_INSTALL_PERMISSION = 2184;
    /**
     * taskIds strings of reward events that were flagged isReward when first received; filled by
     * onMainEvent(RewardDialogEvent).
     */
    private Set<String> handledTaskIds = new HashSet<>();

    private static final String WITHDRAW_KEY = "withdraw";

    /**
     * Reward fetched for a specific task (fetchRewardBean with a non-zero id). onRewardRefresh
     * puts it back at the head of the queue once and then clears it, so a second refresh does
     * nothing.
     */
    RewardShowBean lastRewardBean = null;

    /**
     * Receives the one-shot fix requested by startLocation. The code treats error code 0 as
     * success: it stores the coordinates in UserInfoConfig, marks locationObtained and uploads
     * them; any other code is only logged, which leaves locationObtained false so a later
     * startLocation can try again.
     */
    private AMapLocationListener locationListener = new AMapLocationListener() {
        private synchronized void reportLocation(AMapLocation location) {
            // The upload retries through RetryWithDelay(3, 5) and is bound to ON_DESTROY, so
            // leaving the screen cancels any retry still pending.
            app.repository.UserRepository.getInstance().reportLocation(location.getLongitude(), location.getLatitude())
                    .retryWhen(new RetryWithDelay(3, 5))
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(ChatMainActivity.this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new DefaultObserver<>());
        }

        @Override
        public void onLocationChanged(AMapLocation location) {
            DebugLog.debug(TAG, "onLocationChanged:" + location.toString());
            // Callbacks can still arrive after onDestroy; returning here keeps them from writing
            // coordinates or starting an upload on a destroyed activity.
            if (activityDestroyed) {
                return;
            }
            // Cleared before the result check, so a failed fix also lets startLocation run again.
            locating = false;
            if (location.getErrorCode() == 0) {
                UserInfoConfig.getInstance().longitude = location.getLongitude();
                UserInfoConfig.getInstance().latitude = location.getLatitude();
                locationObtained = true;
                reportLocation(location);
                DebugLog.infoSaved("TelephoneUtil",
                        "获取位置成功 longitude = " + location.getLongitude()
                                + "  , latitude = " + location.getLatitude(), true);
            } else {
                DebugLog.errorSaved("TelephoneUtil", "获取位置失败", true);
            }
        }
    };


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_chat_main;
    }

    /**
     * Starts or reuses the main screen with the flags from createIntent.
     */
    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    /**
     * With isFinish true, an already running instance receives the intent in onNewIntent, where
     * handleFinishIntent finishes it and kills the process.
     */
    public static void start(Context context, boolean isFinish) {
        Intent intent = createIntent(context);
        intent.putExtra("isFinish", isFinish);
        context.startActivity(intent);
    }

    /**
     * NEW_TASK allows starting from a context that is not an activity; CLEAR_TOP together with
     * SINGLE_TOP reuses a running instance, which then receives the intent in onNewIntent instead
     * of being created again.
     */
    private static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ChatMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    private void playShakeAnimation(View view) {
        ViewAnimator
                .animate(view)
                .pivotX(view.getMeasuredWidth() / 2f)
                .pivotY(view.getMeasuredHeight() / 2f)
                .rotation(5)
                .duration(170)
                .thenAnimate(view)
                .rotation(-5)
                .duration(170)
                .thenAnimate(view)
                .rotation(2)
                .duration(170)
                .thenAnimate(view)
                .rotation(-2)
                .duration(170)
                .thenAnimate(view)
                .rotation(0)
                .duration(170)
                .onStop(() -> scheduleWithdrawTipsCheck(view))
                .start();
    }

    private void showWithdrawTips(View view) {
        if (AppConfig.getInstance().isCheckMode()) {
            return;
        }
        if (!MmkvHelper.INSTANCE.getBoolean(WITHDRAW_KEY + UserInfoConfig.getInstance().id, false)
                && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            view.setPivotX(view.getMeasuredWidth() - AppUtils.dpToPx(20));
            view.setPivotY(view.getMeasuredHeight());
            ViewAnimator
                    .animate(view)
                    .scale(0.5f, 1f)
                    .alpha(0f, 1f)
                    .duration(500)
                    .onStart(() -> MmkvHelper.INSTANCE.putValue(WITHDRAW_KEY + UserInfoConfig.getInstance().id, Boolean.TRUE))
                    .onStop(() -> playShakeAnimation(view))
                    .start();
        }
    }

    private void scheduleWithdrawTipsCheck(View view) {
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }
        handler.postDelayed(() -> onTimerTimeout(view), 5000L);
    }


    /**
     * Tap on the new-message avatar tip that onMainEvent(NewMessageEvent) made visible: selects
     * the message tab and hides both the avatar and the dot next to it.
     */
    private void onAvatarClick(View view) {
        tabWidget.setCurrentTab(messageTabIndex);
        avatarView.setVisibility(View.GONE);
        messageTipView.setVisibility(View.GONE);
    }

    /**
     * Copies the freshly assigned indexes into MainTab so code that only knows MainTab sees the
     * same layout; setupTabs calls it after every rebuild, before the first selection.
     */
    private void syncTabConfig() {
        MainTab.setTabChatIndex(friendsTabIndex);
        MainTab.setTabDatingIndex(datingTabIndex);
        MainTab.setTabDynamicIndex(dynamicTabIndex);
        MainTab.setTabLiveIndex(liveTabIndex);
        MainTab.setTabMeIndex(meTabIndex);
        MainTab.setTabMessageIndex(messageTabIndex);
    }

    /**
     * Runs from the 5 s timer started in initData and stops any video match running for this
     * activity, as onStop also does.
     */
    private void onDelayedStart(Long aLong) throws Exception {
        VideoMatchManager.getInstance().stop(this);
    }

    /**
     * Logs out of IM and feeds a SessionCounter of -1 straight into the badge handler. Traced: -1
     * is not above 100, so imUnreadOverLimit is cleared and updateUnreadBadge(-1) runs; with
     * newMessageNum 0 the total stays -1, which is not above 0, so the message badge is hidden
     * whether or not the user is still marked as logged in.
     */
    private void clearLoginState() {
        TimDelegate.logoutTim(null);
        onEventMainThread(new SessionCounter(-1));
    }

    /**
     * Only the isFinish extra set by start(Context, true) triggers this. killProcess ends the
     * current process right after finish(), so nothing after this call in onNewIntent runs.
     */
    private void handleFinishIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        boolean isFinish = intent.getBooleanExtra("isFinish", false);
        if (isFinish) {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Positive button of the long-absence cleanup dialog: checks notification permission, then
     * clears the flag so the dialog is not shown again on the next onCreate.
     */
    private void onCleanConfirm(View v) {
        checkNotificationPermission();
        UserInfoConfig.getInstance().updateNeedShowClean(false);
    }

    /**
     * Fetches the server config and, on success, queues the quiz dialog when allowed, makes sure
     * the base-info file is present, rebuilds the tab bar from the new config and starts IM login
     * and the polling timer. The request is disposed at ON_DESTROY.
     */
    private void loadMFConfig() {
        LoginRepository.getInstance().getConfig()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<MFConfig>() {
                    @Override
                    public void onNext(final MFConfig mfConfig) {
                        if (mfConfig.showQuiz && UserPrefs.getInstance().checkQaShowTime()) {
                            // The quiz event is only offered 3 s later, so the
                            // showNextSerialDialog call right below cannot pick it up; it is shown
                            // when a later call drains the queue.
                            handler.postDelayed(() -> eventQueue.offer(new ShowQADialogEvent()), 3000);
                            showNextSerialDialog();
                        }

                        if (!TextUtils.isEmpty(mfConfig.baseInfo)) {
                            // The file name is the MD5 of the baseInfo URL, so a changed URL maps
                            // to a new file and is downloaded again, while an unchanged one is
                            // skipped once its file exists. When external storage is unavailable
                            // getExternalFilesDir returns null and no download happens.
                            String filename = Md5Utils.md5(mfConfig.baseInfo);
                            File dir = BaseApp.appContext.getExternalFilesDir(null);
                            if (dir != null) {
                                String filePath = dir.getAbsolutePath() + File.separator + filename;
                                if (!new File(filePath).exists()) {
                                    // 如果没有baseInfo文件，就向服务端请求文件
                                    downloadBaseInfo(mfConfig.baseInfo, filePath);
                                }
                            }

                        }

                        // Order matters: configLoaded and LoadMFConfigSuccessEvent are published
                        // first, then the tab bar is rebuilt, because config values such as
                        // hideDatingTab can add or remove a tab, and only then do IM login and the
                        // timer start.
                        configLoaded = true;

                        EventBus.getDefault().post(new LoadMFConfigSuccessEvent());

                        setupTabs();
                        clearUserCache();
                        startTimer();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the tabs keep the layout built in initWidgets and
                        // configLoaded keeps its value, but IM login and the polling timer still
                        // start.
                        super.onError(e);
                        clearUserCache();
                        startTimer();
                    }
                });
    }


    /**
     * Opens the teen-mode explanation page from the teen dialog and closes the dialog, which in
     * turn advances the queue through its dismiss listener.
     */
    private void onTeenExplain(CommonDialog dialog, View v) {
        TeenModeExplainActivity.Companion.start(this);
        dialog.dismiss();
    }


    /**
     * The observed value only works as a signal: the badge is drawn from UnreadCounter's current
     * count, and a value of -1 additionally asks the view model to reload the unread count.
     */
    private void onUnreadChanged(Integer unreadCount) {
        DebugLog.debug(TAG, "首页onResume未读消息数: " + unreadCount);
        updateMessageBadge(UnreadCounter.INSTANCE.getUnreadCount());
        if (unreadCount == -1) {
            getChatViewModel().reloadUnread();
        }
    }

    /**
     * 心动推荐：拉取推荐用户。没有心动推荐弹窗，列表到了（空或非空）就接着展示下一个，出错时 HomeTopViewModel 自己发出
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(HeartRecommendEvent event) {
        // Created and observed only on the first event, so repeated events reuse one observer
        // instead of adding another each time.
        if (homeTopViewModel == null) {
            homeTopViewModel = new ViewModelProvider(this).get(HomeTopViewModel.class);
            homeTopViewModel.getRecommendUserList().observe(this, users -> EventBus.getDefault().post(new OnSerialDialogDismissEvent()));
        }
        if (UserPrefs.getInstance().logged) {
            homeTopViewModel.getRecommendUser();
        } else {
            EventBus.getDefault().post(new OnSerialDialogDismissEvent());
        }
    }

    /**
     * 我要赚钱：打开赚钱说明页，回来后（REQUEST_MAKE_MONEY）接着展示下一个
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(MakeMoneyEvent event) {
        UrlActivity.startForResult(this, WebConstants.getFullWebMDomain(WebConstants.MAKE_MONEY_INSTRUCTIONS), false, REQUEST_MAKE_MONEY);
    }

    /**
     * Lazily created view model; the public field stays null until this getter runs for the first
     * time.
     */
    private ChatMainViewModel getChatViewModel() {
        if (chatMainViewModel == null) {
            chatMainViewModel = new ViewModelProvider(this).get(ChatMainViewModel.class);
        }
        return chatMainViewModel;
    }

    /**
     * Runs 500 ms after a RewardRefreshEvent. If a task-specific reward is remembered it is placed
     * at the head of a new queue ahead of every pending event, lastRewardBean is cleared so it is
     * re-queued only once, and the queue is advanced. The new RewardDialogEvent is built with
     * false as its second argument, like the one fetchRewardBean made.
     */
    private void onRewardRefresh(RewardRefreshEvent rewardRefreshEvent) throws Exception {
        Log.d(TAG, "setEventsListeners() called lastRewardShowBeans = " + lastRewardBean);
        if (lastRewardBean == null) return;
        LinkedBlockingQueue<Object> linkedBlockingQueue = new LinkedBlockingQueue<>();
        linkedBlockingQueue.add(new RewardDialogEvent(lastRewardBean, false));

        lastRewardBean = null;
        Object o = eventQueue.poll();
        while (o != null) {
            linkedBlockingQueue.offer(o);
            o = eventQueue.poll();
        }
        eventQueue = linkedBlockingQueue;
        showNextSerialDialog();
    }

    private void syncConfigData() {
        // Guests skip the sync; reloadUserInfo calls this again once a login succeeds.
        if (!UserPrefs.getInstance().logged) return;
        ChatAppConfigDataHelper.getInstance().startSyncDataFromNetwork(this, null);
    }

    /**
     * 下载基础信息文件到本地
     *
     * @param baseInfo  文件地址
     * @param localPath 本地保存路径
     */
    private void downloadBaseInfo(String baseInfo, String localPath) {
        Log.d(TAG, "getBaseInfo url:" + baseInfo + "localPath:" + localPath);
        UserRepository.getInstance().downloadFile(baseInfo, localPath)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<File>() {
                    @Override
                    public void onNext(File file) {

                    }
                });
    }

    /**
     * One high-accuracy fix (setOnceLocation true) without waiting for the latest cached fix and
     * without an address lookup, so each startLocation asks for a single position.
     */
    private AMapLocationClientOption createLocationOption() {
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setOnceLocation(true);
        locationOption.setOnceLocationLatest(false);
        locationOption.setNeedAddress(false);
        return locationOption;
    }

    private void uploadLogIfNeeded() {
        // The flag is stored as a string under "need_upload_log_key" in the "cfg" store and
        // converted by Utils.getBooleanFlag; when set, the upload starts 3 s later instead of
        // during startup work.
        boolean needUploadLog = Utils.getBooleanFlag(MmkvHelper.INSTANCE.getStringById("need_upload_log_key", "cfg"));
        if (needUploadLog) {
            postDelayed(() -> uploadLog(), 3000);
        }
    }

    /**
     * Not cancelable and with a single button, so the user can only leave it through
     * onCleanConfirm, which also clears the flag.
     */
    private void showClearDialog() {
        new CommonDialog.Builder(mActivity)
                .setMessageRes(com.lormedex.calridex.R.string.long_no_login_clear)
                .setMessageGravity(Gravity.START)
                .setCancelable(false)
                .setOnPositiveClickListener(this::onCleanConfirm)
                .setSingleButton(true)
                .build()
                .show();
    }


    /**
     * Routes taps on custom chat messages by jumpType. Most branches open a screen from mActivity;
     * "url" and "uploadUserHeaderPic" use the current top activity instead. A non-empty type
     * missing from JumpConfig.Types.SUPPORTED shows an update-required toast, while an empty type,
     * or audio and video, does nothing. The subscription lives until ON_DESTROY.
     */
    private void registerMessageClickListener() {
        ClickEventBus.getInstance().observe()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new EmptyObserver<ClickMessage>() {
                    @Override
                    public void onNext(ClickMessage clickMessage) {
                        com.orhanobut.logger.Logger.w(clickMessage.toString());
                        Activity topActivity = BaseApp.getCurrentActivity().get();
                        if ("moment_detail".equals(clickMessage.jumpType)) {
                            DynamicActivity.LAUNCHER.start(mActivity, clickMessage.uid, clickMessage.nickname);
                        } else if ("comment_moment_detail".equals(clickMessage.jumpType)) {
                            DynamicDetailActivity.Companion.start(
                                    mActivity, clickMessage.momentId, true, clickMessage.replyId, clickMessage.nickname, true, true);
                        } else if ("videoDatingList".equals(clickMessage.jumpType)) {
                            // In check mode the dating tab does not exist (datingTabIndex is -1),
                            // so the tap is ignored.
                            if (AppConfig.getInstance().isCheckMode()) {
                                return;
                            }
                            tabWidget.setCurrentTab(datingTabIndex);
                        } else if ("url".equals(clickMessage.jumpType)) {
                            UrlActivity.start(topActivity, clickMessage.url);
                        } else if ("user".equals(clickMessage.jumpType)) {
                            ARouter
                                    .getInstance()
                                    .build("/chat/OtherInfoActivity")
                                    .withString("USER_ID", clickMessage.uid)
                                    .navigation();
                        } else if ("uploadUserHeaderPic".equals(clickMessage.jumpType)) {
                            ChatGuideUploadAvatarActivity.launch(topActivity, 0);
                        } else if ("image".equals(clickMessage.jumpType)) {
                            ArrayList<String> dataList = new ArrayList<>();
                            dataList.add(clickMessage.imgMessageUrl);
                            Intent intent = new Intent(mActivity, ImageBrowserActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("init_show_position", 0);
                            bundle.putSerializable("image_url", dataList);
                            intent.putExtras(bundle);
                            mActivity.startActivity(intent);
                        } else if ("un_login".equals(clickMessage.jumpType)) {
                            // Only flips the stored login flag; no screen is opened and no logout
                            // call is made here.
                            UserPrefs.getInstance().setLogged(false);
                        } else if ("truePersonAuth".equals(clickMessage.jumpType)) {
                            RealPersonAuthHelper.INSTANCE.startRealVerify();
                        } else if ("videoDating".equals(clickMessage.jumpType)) {
                            VideoDateSettingActivity.start(mActivity);
                        } else if ("uploadRecord".equals(clickMessage.jumpType)) {  // 录制声音
                            RecordVoiceActivity.launch(mActivity, 0);
                        } else if ("audio".equals(clickMessage.jumpType) || "video".equals(clickMessage.jumpType)) {
                            // 音视频消息不做处理
                        } else if ("mfChat".equals(clickMessage.jumpType)) {
                            RongConversationActivity.start(ChatMainActivity.this, clickMessage.uid, clickMessage.nickname, clickMessage.headPic, false);
                        } else if ("mfChatGift".equals(clickMessage.jumpType)) {
                            RongConversationActivity.start(ChatMainActivity.this, clickMessage.uid, clickMessage.nickname, clickMessage.headPic, true);
                        } else if ("familyApply".equals(clickMessage.jumpType)) {
                            Intent applyIntent = new Intent(mActivity, FamilyApplyActivity.class);
                            mActivity.startActivity(applyIntent);
                        } else if ("familyRoom".equals(clickMessage.jumpType)) {
                            enterFamilyRoom(clickMessage.uid);
                        } else if ("familyPlaza".equals(clickMessage.jumpType)) {
                            Intent applyIntent = new Intent(mActivity, FamilySquareActivity.class);
                            mActivity.startActivity(applyIntent);
                        } else if ("createFamily".equals(clickMessage.jumpType)) {
                            Intent applyIntent = new Intent(mActivity, CreateFamilyActivity.class);
                            mActivity.startActivity(applyIntent);
                        } else if ("family".equals(clickMessage.jumpType)) {
                            FamilyDetailActivity.Companion.start(mActivity, clickMessage.uid);
                        } else if ("familyAnn".equals(clickMessage.jumpType)) {
                            FamilyDeclarationActivity.Companion.start(mActivity, clickMessage.uid);
                        } else if ("mfOfflineRemind".equals(clickMessage.jumpType)) {
                            startActivity(new Intent(mActivity, MsgSettingsActivity.class));
                        } else if ("messageList".equals(clickMessage.jumpType)) {
                            // Every other activity is closed first so the main screen is on top,
                            // then the tab is selected and the fragment switched directly.
                            BaseApp.finishAllExcept(ChatMainActivity.class.getName());
                            tabWidget.setCurrentTab(messageTabIndex);
                            switchFragment(messageTabIndex);
                        } else if ("mount".equals(clickMessage.jumpType)) {
                            UrlLauncher.openUrl(mActivity, WebConstants.getFullWebMDomain("/dist/makeFriends/backpack/vehicle.html"));

                        } else if ("familyInvite".equals(clickMessage.jumpType)) {
                            // Fast double taps are dropped so the invite is not accepted twice.
                            if (AppUtils.isFastDoubleClick()) {
                                return;
                            }
                            // 只有邀请的本人点击才生效
                            if (TextUtils.equals(clickMessage.uid, UserInfoConfig.getInstance().id)) {
                                // Fields are reused here: url carries the invite id and picUrl the
                                // family id passed to joinFamilyInvite.
                                joinFamilyInvite(clickMessage.url, clickMessage.picUrl);
                            } else {
                                AppUtils.showToastRes(R.string.family_invite_self_click);
                            }
                        } else if ("vip_center".equals(clickMessage.jumpType)) {
                            String webUrl = WebConstants.getFullWebMDomain(WebConstants.VIP_CENTER);
                            UrlActivity.openWithFlag(mActivity, webUrl, false, DEFAULT_FLAG);
                        } else if ("personal_dress".equals(clickMessage.jumpType)) {
                            String webUrl = WebConstants.getFullWebMDomain(WebConstants.PERSONAL_DRESS);
                            UrlActivity.openWithFlag(mActivity, webUrl, false, DEFAULT_FLAG);
                        } else if ("loveStoryEdit".equals(clickMessage.jumpType)) {
                            startActivity(new Intent(mActivity, StoryEditActivity.class));
                        } else if ("userReportDetail".equals(clickMessage.jumpType)) { // 用户举报详情
                            Intent intent = new Intent(ChatMainActivity.this, ReportDetailActivity.class);
                            intent.putExtra("from_type", 1);
                            intent.putExtra("report_id", clickMessage.reportDetailId);
                            intent.putExtra("user_id", clickMessage.uid);
                            intent.putExtra("user_nickname", clickMessage.nickname);
                            startActivity(intent);
                        } else if ("live".equals(clickMessage.jumpType)) {
                            HashMap<String, String> params = new HashMap<>();
                            // picUrl carries the room id for this type and is sent as "rid".
                            params.put("rid", clickMessage.picUrl);
                            AppRouter.openLiveMediaPlayerByItem(ChatMainActivity.this, params);
                        } else if (!TextUtils.isEmpty(clickMessage.jumpType) && !JumpConfig.Types.SUPPORTED.contains(clickMessage.jumpType)) {
                            AppUtils.showToastRes(R.string.perform_operation_after_the_version_updated);
                        }
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugLog.verbose("ChatMainActivity", "onPause");
        // Location is stopped only when BaseApp.foregroundCount is 0; pausing for another screen
        // of the app keeps an in-progress fix running.
        if (BaseApp.foregroundCount == 0) {
            if (locationClient != null) {
                locationClient.stopLocation();
            }
        }
    }

    /**
     * Shows the red-envelope dialog with its reward list on the current top activity through
     * ChatNormalService. The callback posts OnSerialDialogDismissEvent on show, close and dismiss,
     * so the queue can advance while the envelope is still open; currentDialog is kept so
     * onMainEvent(CallUpEvent) can close it.
     */
    private void showRedEnvelope2(final String s, final List<RewardShowBean.RewardList> rewardList) {
        DebugLog.debugSaved(TAG, "showRedEnvelope() called with: taskIds = [" + s + "]", true);
        if (BaseApp.getCurrentActivity().get() == null) {
            return;
        }

        ARouter
                .getInstance()
                .navigation(ChatNormalService.class)
                .showRedEnvelope(BaseApp.getCurrentActivity().get(), s, rewardList,
                        new RewardDialogCallback() {
                            @Override
                            public void onShow(@NotNull CommonDialog dialog) {
                                EventBus.getDefault().post(new OnSerialDialogDismissEvent());
                                currentDialog = dialog;
                            }

                            @Override
                            public void onClose() {
                                EventBus.getDefault().post(new OnSerialDialogDismissEvent());
                                currentDialog = null;
                            }

                            @Override
                            public void onDismiss() {
                                currentDialog = null;
                                DebugLog.error("mmmm", "发送下一个事件838");
                                EventBus.getDefault().post(new OnSerialDialogDismissEvent());
                            }
                        });
    }

    private void initIntimacy() {
        new IntimacyUpdater().startUpdate(this);
    }


    /**
     * Live-tab tags carry the mode: live_, teen_ or anti_ plus liveTabIndex. Example: with
     * liveTabIndex 3 in teen mode and antiAddictionMode false the tag is "MainFragment_teen_3", so
     * turning teen mode on or off makes the lookup miss the old fragment and createFragment build
     * the matching one.
     */
    private String liveFragmentTag() {
        return String.format(fragmentTagFormat, "live_" + liveTabIndex);
    }

    private String antiAddictionFragmentTag() {
        return String.format(fragmentTagFormat, "anti_" + liveTabIndex);
    }

    private String teenFragmentTag() {
        return String.format(fragmentTagFormat, "teen_" + liveTabIndex);
    }

    private String currentFragmentTag() {
        return UserPrefs.getInstance().isTeenMode
                ? (antiAddictionMode ? antiAddictionFragmentTag() : teenFragmentTag())
                : liveFragmentTag();
    }

    /**
     * Looks up by the tab's tag first so a fragment restored after recreation, or created on an
     * earlier visit, is reused; only a miss creates a new one, which is null for an index that
     * matches no tab.
     */
    private Fragment getOrCreateFragment(int index, FragmentManager fm) {
        Fragment f = fm.findFragmentByTag(fragmentTagForTab(index));
        if (f == null) {
            f = createFragment(index);
        }
        return f;
    }

    private void uploadLog() {
        DebugLog.info(TAG, "开始上传日志");
        LogUploadUtils.upload();
    }


    private void enterFamilyRoom(final String familyId) {
        RoomChatActivity.Companion.start(this, familyId);
    }

    /**
     * Shows at most one queued dialog. It peeks first so an event that must wait while paused
     * stays at the head, and polls only when it will handle it; once polled, the busy flag is set.
     * The head blocks the queue: a non-reward, non-notification head while paused holds back a
     * reward queued behind it until onResume.
     */
    private void showNextSerialDialog() {
        DebugLog.debugSaved(TAG, "showSerialDialog() called mIsShowSerialDialog: " + serialDialogShowing + ", queueSize:" + eventQueue.size(), true);
        if (serialDialogShowing) {
            return;
        }
        Object event = eventQueue.peek();
        if (event == null) {
            return;
        }
        // 不在前台时只展示红包和通知弹窗
        if (!(event instanceof RewardDialogEvent) && !resumed && !(event instanceof NotificationDialogEvent)) {
            DebugLog.debugSaved(TAG, "showSerialDialog() called 不是红包 && 不在顶部", true);
            return;
        }
        event = eventQueue.poll();
        if (event == null) {
            return;
        }
        serialDialogShowing = true;

        DebugLog.debugSaved(TAG, "showSerialDialog() called mIsShowSerialDialog:", true);
        if (event instanceof ShowTeenModeEvent) { // 未成年人弹窗
            showTeenModeDialog();

        } else if (event instanceof RewardDialogEvent) { // 领红包
            // In check mode the envelope is dropped, but the busy flag stays set until the posted
            // dismiss event's 500 ms timer clears it and shows the next entry.
            if (AppConfig.getInstance().isCheckMode()) {
                DebugLog.error(TAG, "审核模式不显示红包");
                EventBus.getDefault().post(new OnSerialDialogDismissEvent());
                return;
            }
            RewardDialogEvent rewardEvent = (RewardDialogEvent) event;
            // isReward picks the task-reward dialog, which needs only taskIds, over the
            // red-envelope dialog, which also shows the reward list.
            if (rewardEvent.isReward()) {
                showRewardEnvelope2(rewardEvent.getRewardBean().taskIds);
            } else {
                showRedEnvelope2(rewardEvent.getRewardBean().taskIds, rewardEvent.getRewardBean().list);
            }
        } else if (event instanceof DaySignDialogEvent) { // 每日签到
            showDaySignDialog();
        } else if (event instanceof HeartDialogEvent) { // 心动推荐
            if (AppConfig.getInstance().isCheckMode()) {
                DebugLog.error(TAG, "审核模式不显示心动推荐");
                EventBus.getDefault().post(new OnSerialDialogDismissEvent());
                return;
            }
            postHeartDialogEvent();
        } else if (event instanceof NotificationDialogEvent) {
            showNotificationDialog();
        } else if (event instanceof MakeMoneyDialogEvent) { // 我要赚钱
            if (AppConfig.getInstance().isCheckMode()) {
                DebugLog.error(TAG, "审核模式不显示我要赚钱弹窗");
                EventBus.getDefault().post(new OnSerialDialogDismissEvent());
                return;
            }
            postMakeMoneyEvent();
        } else if (event instanceof AutoSayHiDialogEvent) { // 自动打招呼
            if (AppConfig.getInstance().isCheckMode()) {
                DebugLog.error(TAG, "审核模式不显示自动打招呼弹窗");
                EventBus.getDefault().post(new OnSerialDialogDismissEvent());
                return;
            }
            // 自动打招呼
            postAutoSayHiEvent();
        } else if (event instanceof ShowMatchGuideDialogEvent) { // 显示匹配引导页面
            CardAnimationFirstActivity.start(mActivity);
        } else if (event instanceof ShowPreventFrauDialogEvent) {
            // 只在消息页展示防诈骗弹窗
            if (currentTabIndex == messageTabIndex) {
                showPreventFraudDialog();
            } else {
                serialDialogShowing = false;
                showNextSerialDialog();
            }
        } else if (event instanceof OnKeyFindDialogEvent) {
            showOneKeyFindDialog();
        } else if (event instanceof ShowQADialogEvent) {
            CommonDialogs.showAnswerQuestionsDialog(mActivity);
        } else {
            // Unknown event types are skipped by clearing the flag and trying the next entry right
            // away.
            serialDialogShowing = false;
            showNextSerialDialog();
        }
    }

    /**
     * Shows the one-key-find filter at most once per calendar day per user, keyed by user id.
     * Example: a stored 0 (never shown) is in the past and not today, so the dialog opens; a time
     * from earlier today suppresses it, and so does a stored time later than now, since now must
     * exceed it. When shown it also resets that user's social_active_pull_count to 0.
     */
    private void showOneKeyFindDialog() {
        long lastTime = MmkvHelper.INSTANCE.getDefaultMmkv().getLong("one_key_find_show_date_key" + UserInfoConfig.getInstance().id, 0L);
        long currentTimeMillis = System.currentTimeMillis();
        boolean needShow = currentTimeMillis > lastTime && !TimeUtils.isToday(lastTime);
        if (needShow) {
            OneKeyFindFilterDialog dialog = new OneKeyFindFilterDialog();
            dialog.setOnConfirmListener(() -> {
                EventBus.getDefault().post(new OneKeyFindConfirmEvent());
                EventBus.getDefault().post(new OneKeyFindRefreshEvent());
                OperationHelper.build().onEvent("ClickScreenPopup");
                return null;
            });
            dialog.setOnCloseListener(() -> {
                DebugLog.error("mmmm", "发送下一个事件 103");
                EventBus.getDefault().post(new OnSerialDialogDismissEvent());
                return null;
            });
            dialog.showFromActivity(this, "OneKeyFindFilterDialog");
            // The time is written as soon as the dialog opens, not on confirm, so closing it
            // without confirming still uses up the day.
            MmkvHelper.INSTANCE.getDefaultMmkv().putLong("one_key_find_show_date_key" + UserInfoConfig.getInstance().id, System.currentTimeMillis());
            MmkvHelper.INSTANCE.getDefaultMmkv().putInt("social_active_pull_count" + UserInfoConfig.getInstance().id, 0);
            OperationHelper.build().onEvent("Screenfrequency");
        } else {
            EventBus.getDefault().post(new OnSerialDialogDismissEvent());
        }
    }

    private void postAutoSayHiEvent() {
        // AutoSayHiEvent has no subscriber in this class; the queue is advanced right away instead
        // of waiting for a dialog.
        EventBus.getDefault().post(new AutoSayHiEvent());
        EventBus.getDefault().post(new OnSerialDialogDismissEvent()); // 没有自动打招呼弹窗，接着展示下一个
    }

    /**
     * Handled by onMainEvent(MakeMoneyEvent), which opens the page for a result; the queue
     * advances from onActivityResult when the page returns.
     */
    private void postMakeMoneyEvent() {
        EventBus.getDefault().post(new MakeMoneyEvent());
    }

    /**
     * Handled by onMainEvent(HeartRecommendEvent); the queue advances when the recommend list
     * arrives or immediately for a guest.
     */
    private void postHeartDialogEvent() {
        EventBus.getDefault().post(new HeartRecommendEvent());
    }

    /**
     * 防诈骗弹窗
     */
    private void showPreventFraudDialog() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.v_prevent_frau_dialog, null);
        ImageView close = contentView.findViewById(com.yanzhenjie.album.R.id.ivClose);
        ImageView treatPic = contentView.findViewById(R.id.ivView);
        Button moreBtn = contentView.findViewById(R.id.btnMore);
        //加载配置图片
        if (MFConfig.getInstance().treatPic != null) {
            Glide.with(mActivity)
                    .load(MFConfig.getInstance().treatPic)
                    .into(treatPic);
        }
        CommonDialog commonDialog = new CommonDialog.Builder(mActivity)
                .setContentView(contentView)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .build();
        commonDialog.show();

        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UrlActivity.start(mActivity, MFConfig.getInstance().treatH5);
                commonDialog.dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });
        // Set as soon as the dialog is shown; the tab listener requires isInitialized to be false
        // before posting ShowPreventFrauDialogEvent, so the fraud dialog is not posted again after
        // this.
        UserPrefs.getInstance().isInitialized = true;
        // Both the close icon and the "more" button end in dismiss(), so each path advances the
        // queue through this listener.
        commonDialog.setOnDismissListener(dialog -> EventBus.getDefault().post(new OnSerialDialogDismissEvent()));

    }


    /**
     * Shown only when the user-info daySign flag is set and UserRepository reports no recent show
     * for this user; the show time is recorded right away. Otherwise the queue advances at once.
     */
    private void showDaySignDialog() {
        if (UserInfoConfig.getInstance().daySign && !UserRepository.getInstance().isRecentlyShown(UserInfoConfig.getInstance().id)) {
            showLiveFullWebDialog();
            UserRepository.getInstance().recordShownTime(UserInfoConfig.getInstance().id);
        } else {
            DebugLog.debug(TAG, "发送下一个事件858");
            EventBus.getDefault().post(new OnSerialDialogDismissEvent());
        }
    }


    private void showLiveFullWebDialog() {
        // Returning here posts no dismiss event; the already showing instance will post its own
        // when it closes.
        if (fullWebDialog != null && fullWebDialog.isDialogShowing()) {
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }

        DebugLog.error(TAG, "空的Dialog 或者Dialog 未展示");
        fullWebDialog = LiveFullWebViewDialog.newInstance(WebConstants.getFullWebMDomain(WebConstants.GET_MAKE_FRIEND_URL), -1);
        // commitAllowingStateLoss lets the dialog be added even after the activity's state was
        // saved, where a plain commit would throw.
        getSupportFragmentManager().beginTransaction().add(fullWebDialog, "LiveFullUrlDialog").commitAllowingStateLoss();

        // The JS bridge's goBack dismisses this dialog, and its dismiss listener then advances the
        // queue.
        fullWebDialog.setCallback(new HalfWebJsCallback(fullWebDialog));
        fullWebDialog.setOnDismissListener(dialog -> {
            DebugLog.error("mmmm", "发送下一个事件431");
            EventBus.getDefault().post(new OnSerialDialogDismissEvent());
        });

    }

    /**
     * Registered in initData and unregistered in onDestroy; each connectivity broadcast refreshes
     * the video upload center through networkReceiver.
     */
    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, intentFilter);
    }

    private void unregisterNetworkReceiver() {
        unregisterReceiver(networkReceiver);
    }


    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent i) {
            TXUGCPublishOptCenter.getInstance().reFresh();
        }
    };


    /**
     * Fetches the own profile; on each value doOnNext runs handleUserInfo before the observer, and
     * the request is disposed at ON_DESTROY.
     */
    private void loadUserInfo() {
        LoginRepository
                .getInstance()
                .getMyInfo()
                .doOnNext(userInfoConfig -> handleUserInfo(userInfoConfig))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new DefaultObserver<>());
    }

    private void handleUserInfo(UserInfoConfig userInfoConfig) throws Exception {
        // Id 0 asks for the general reward list, which fetchRewardBean appends to the tail of the
        // queue.
        fetchRewardBean(0);
        if (userInfoConfig.needPic) {
            UploadAvatarActivity.start(mActivity);
        }
    }

    private void loadSenseModel() {
        AppInfoRepository.getInstance().getSenseModel()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<SenseModel>() {
                    @Override
                    public void onNext(SenseModel senseModel) {
                        loadSenseResources(senseModel);
                    }
                });
    }

    /**
     * check reports whether the resource file already exists. If so it is loaded directly;
     * otherwise it is downloaded to a sibling path with ".download" appended, retried through
     * RetryWithDelay(3, 5), kept only when a file came back, and moved onto the final path by
     * MoveFileFunction before loading. Example: a final path ending in "model" is first downloaded
     * as "model.download". A successful load marks SenseModelManager ready and notifies the live
     * route service.
     */
    private void loadSenseResources(SenseModel senseModel) {
        SenseResourceManager manager = SenseResourceManager.getInstance(AppUtils.getApplicationContext());
        manager.check(senseModel)
                .subscribeOn(Schedulers.io())
                .flatMap(state -> {
                    // 本地已有资源时直接使用，否则先下载
                    if (state.exists) {
                        return Observable.just(state.file);
                    }
                    return FileDownloader.downloadToPath(state.file.getPath() + ".download", senseModel.getUrl())
                            .retryWhen(new RetryWithDelay(3, 5))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .filter(result -> result.file != null)
                            .map(result -> result.file)
                            .map(new MoveFileFunction(state.file));
                })
                .flatMap(file -> manager.load((File) file))
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<SenseConfig>() {
                    @Override
                    public void onNext(SenseConfig config) {
                        sensetime.senseme.com.effects.utils.SenseModelManager.isReady = true;
                        ARouter.getInstance().navigation(LiveRouteService.class).onSenseResourceReady();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ChatApp.initWithActivity and the sense-model request run before super.onCreate, and only
        // for a logged-in user.
        onBeforeCreate();
        if (UserPrefs.getInstance().logged) {
            ChatApp.initWithActivity(this);
            loadSenseModel();
        }
        super.onCreate(savedInstanceState);
        if (UserInfoConfig.getInstance().isNeedShowClean()) {
            showClearDialog();
        }
        uploadLogIfNeeded();
        ChatCallManger.getInstance().initCall();
        imReady = UserPrefs.getInstance().isTimUpgraded(UserInfoConfig.getInstance().id);
        PickupHttpHelper.getInstance().register(this);
        ChatHttpHelper.getInstance().register(this);
        // Every creation of this screen empties the local chat tables.
        clearChatDatabase();
        // Config sync waits 500 ms and, for a logged-in user, DelayedStartEvent(0) is posted after
        // 2 s, so neither runs inside onCreate itself.
        AppUtils.postDelayed(() -> syncConfigData(), 500L);
        if (UserPrefs.getInstance().logged) {
            AppUtils.postDelayed(() -> EventBus.getDefault().post(new DelayedStartEvent(0)), 2000L);
        }
    }

    /**
     * Runs clearAllTables on the io scheduler, off the main thread. The Byte result exists only
     * because fromCallable must return a non-null value, and the observer ignores it.
     */
    private void clearChatDatabase() {
        Observable.fromCallable(new Callable<Byte>() {
            @Override
            public Byte call() throws Exception {
                ChatDatabase.getInstance().clearAllTables();
                return (byte) 0;
            }
        })
                .subscribeOn(Schedulers.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new EmptyObserver<>());
    }

    /**
     * Order matters: restoreFragments hides restored fragments before any tab switch, and EventBus
     * registration here also delivers the latest sticky SessionCounter at once. The teen-mode
     * dialog is queued until its stored flag is set; timers then queue the day-sign dialog at 2 s
     * and heart recommend at 3 s and stop video matching at 5 s. Jump extras of the launch intent
     * are handled last.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        initIntimacy();
        resetSpeedDatingStatus();
        signInHelper = UserRepository.getInstance();
        versionHelper = new AppInfoRepository();
        final Intent intent = getIntent();
        restoreFragments(savedInstanceState);
        if (UserPrefs.getInstance().logged) {
            loadUserInfo();
            loadMFConfig();
            // Starts a fix only if location permission is already granted; it never prompts.
            // Prompting is done by onMainEvent(RequestLocationEvent).
            requestLocationPermission();
        }
        registerNetworkReceiver();
        checkAppUpdate(intent);
        int enterAppCount = UserInfoConfig.getInstance().enterAppCount;
        // Counts every creation of this screen, not only cold starts.
        UserInfoConfig.getInstance().updateEnterAppCount(enterAppCount + 1);

        EventBus.getDefault().register(this);

        // 展示未成年弹窗
        boolean hasShowTeenModeDialog = MmkvHelper.INSTANCE.getBoolean("hasShowTeenModeDialog", false);
        if (!hasShowTeenModeDialog) {
            eventQueue.offer(new ShowTeenModeEvent());
            showNextSerialDialog();
        }


        Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        DebugLog.debug(TAG, "塞入下一个事件643");
                        eventQueue.offer(new DaySignDialogEvent());
                        showNextSerialDialog();
                    }
                });

        Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        eventQueue.offer(new HeartDialogEvent());
                        showNextSerialDialog();
                    }
                });

        Observable.timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(aLong -> onDelayedStart(aLong));

        handleJumpIntent(intent); // 外部跳转
        handleFamilyJump(intent);
        ChatUploadManager.getInstance().init();
    }

    /**
     * Builds the tab bar once from the config values available now; loadMFConfig rebuilds it when
     * fresh config arrives. Also creates the notification channel used for calls.
     */
    @Override
    public void initWidgets() {
        tabWidget = findViewById(R.id.main_tabs);
        tabHelpWidget = findViewById(R.id.tabHelp);
        tabWidget.setLayout(R.layout.item_main_tab);
        setupTabs();
        withdrawTipsView = mActivity.findViewById(R.id.tvCanWithdrawTips);
        new CallNotificationChannel().create(this);
    }

    /**
     * Offers an update only when the server's versionCode is strictly greater than the installed
     * one; a missing versionCode ends the check. updateFlag must parse as a decimal integer, since
     * Integer.parseInt throws otherwise, and the parsed value also governs
     * onMainEvent(InstallApkEvent).
     */
    public void checkAppUpdate(Intent intent) {
        versionHelper.getLatestVersion()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<AppLatestVersion>() {
                    @Override
                    public void onNext(AppLatestVersion appLatestVersion) {
                        Integer latestCode = appLatestVersion.versionCode;
                        if (latestCode == null) {
                            return;
                        }
                        int currentCode = AppUtils.getVersionCode(AppUtils.getApplicationContext());
                        if (latestCode > currentCode) {
                            String fixLog = appLatestVersion.fixLog;
                            updateFlag = Integer.parseInt(appLatestVersion.updateFlag);
                            String versionName = appLatestVersion.versionName;
                            String downloadUrl = appLatestVersion.downloadUrl;
                            Bundle bundle = new Bundle();
                            bundle.putInt("responseFP", updateFlag);
                            bundle.putString("responseLastVersion", versionName);
                            bundle.putString("responseUrl", downloadUrl);
                            bundle.putString("fixLog", fixLog);
                            // The file size passed to the update screen is a fixed text, not taken
                            // from the response.
                            bundle.putString("fileSize", "10.2M");
                            AppUpdateActivity.launch(mActivity, bundle);
                        }
                    }

                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        return false;
                    }
                });
    }

    private void handleFamilyJump(Intent intent) {
        // Runs for both the launch intent and intents delivered to onNewIntent; an absent extra
        // reads as 0 and does nothing.
        int jumpType = intent.getIntExtra(EXTRA_JUMP_FAMILY_TYPE, 0);
        if (jumpType == 8) { // 家族入驻申请
            Intent applyIntent = new Intent(mActivity, FamilyApplyActivity.class);
            mActivity.startActivity(applyIntent);
        } else if (jumpType == 10) { // 家族详情
            String allianceId = intent.getStringExtra(EXTRA_JUMP_DATA);
            FamilyDetailActivity.Companion.start(mActivity, allianceId);
        }
    }

    /**
     * Type 1 needs a non-empty room id; type 2 switches to the message tab after 600 ms. After the
     * jump, an SMS wake-up is reported once per call when the user id is neither empty nor "0".
     */
    private void handleJumpIntent(Intent intent) {
        int jumpType = intent.getIntExtra(EXTRA_JUMP_TYPE, 0);
        String roomId = intent.getStringExtra(EXTRA_JUMP_DATA);
        intent.getBooleanExtra(EXTRA_FROM_H5, false);
        DebugLog.verbose("jjj", "jumpType = " + jumpType + "  roomId = " + roomId);
        if (jumpType == 1 && !TextUtils.isEmpty(roomId)) {
            RoomChatActivity.Companion.start(this, roomId);
        } else if (jumpType == 2) { // 跳转到消息页面
            postDelayed(() -> showMessageTab(), 600);
        }

        if (LoginHelper.isFromSmsWakeup()) {
            String uid = UserInfoConfig.getInstance().id;
            if (!TextUtils.isEmpty(uid) && !TextUtils.equals(uid, "0")) {
                getChatViewModel().reportSmsWakeup(uid);
            }
        }
    }

    /**
     * Runs switchFragment and selects the tab, so the message fragment is switched in even if the
     * widget does not call the listener.
     */
    private void showMessageTab() {
        switchFragment(messageTabIndex);
        tabWidget.setCurrentTab(messageTabIndex);
    }

    private void requestLocationPermission() {
        // Checks coarse location for this process's own pid and uid; when it is not granted
        // nothing happens.
        if (PermissionChecker.checkPermission(this, "android.permission.ACCESS_COARSE_LOCATION", android.os.Process.myPid(), android.os.Process.myUid(), getPackageName())
                == PermissionChecker.PERMISSION_GRANTED) {
            startLocation();
        }
    }

    /**
     * Guests, a finished fix and an in-progress fix all return early. The first call sets the
     * privacy flags, builds the client with the one-shot options and the shared listener; later
     * calls just restart the existing client. Exceptions from the privacy calls or the constructor
     * are only printed.
     */
    private void startLocation() {
        if (!UserPrefs.getInstance().logged) return;
        if (locationObtained || locating) return;
        DebugLog.infoSaved("TelephoneUtil", "正在获取位置信息 ... ", true);
        if (locationClient != null) {
            locationClient.startLocation();
            locating = true;
        } else {
            try {
                AMapLocationClient.updatePrivacyShow(BaseApp.appContext, true, true);
                AMapLocationClient.updatePrivacyAgree(BaseApp.appContext, true);
                locationClient = new AMapLocationClient(BaseApp.appContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
            locationClient.setLocationOption(createLocationOption());
            locationClient.setLocationListener(locationListener);
            locationClient.startLocation();
            locating = true;
        }
    }

    /**
     * Unregisters the listener before destroying the client, so no callback reaches this activity
     * afterwards, and nulls the field so startLocation would build a fresh client.
     */
    private void releaseLocationClient() {
        AMapLocationClient client = locationClient;
        if (client != null) {
            locating = false;
            client.unRegisterLocationListener(locationListener);
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * Rebuilds both rows from scratch. Order is friends, dating (outside check mode unless hidden
     * by config), message, dynamic (outside check mode when the dynamic model is on) and me;
     * absent tabs keep -1. liveTabIndex is not assigned here. The friends label differs in check
     * mode.
     */
    private void setupTabs() {

        tabWidget.removeAllViews();
        tabHelpWidget.removeAllViews();
        int index = 0;
        messageTabIndex = meTabIndex = friendsTabIndex = dynamicTabIndex = datingTabIndex = -1;


        // 交友
        friendsTabIndex = index++;
        tabWidget.addTab(
                R.drawable.btn_friends_selector, AppConfig.getInstance().isCheckMode() ? R.string.main_chat1 : R.string.main_chat, friendsTabIndex, R.color.a_text_chat_tab_friend);
        tabHelpWidget.addPlaceholder(); // 填充

        boolean isCheckMode = AppConfig.getInstance().isCheckMode();
        if (!isCheckMode) {
            // Before config arrives the current MFConfig singleton decides; loadMFConfig calls
            // setupTabs again once the real value is known.
            if (!MFConfig.getInstance().hideDatingTab) { // 约会
                datingTabIndex = index++;
                tabWidget.addTab(
                        R.drawable.btn_dating_selector, R.string.main_dating, datingTabIndex, R.color.a_text_chat_tab_friend);
                tabHelpWidget.addPlaceholder(); // 填充
            }
        }

        // 消息
        messageTabIndex = index++;
        tabWidget.addTab(
                R.drawable.btn_news_selector, R.string.main_message, messageTabIndex, R.color.a_text_chat_tab_friend);

        // The message tab's slot in the helper row holds the avatar tip instead of a placeholder,
        // wired to onAvatarClick.
        View messageOtherView = tabHelpWidget.addCustomView(R.layout.activity_new_message_tips);
        avatarView = messageOtherView.findViewById(com.yanzhenjie.album.R.id.ivAvatar);
        messageTipView = messageOtherView.findViewById(R.id.ivMessageTip);
        avatarView.setOnClickListener(this::onAvatarClick);


        if (!AppConfig.getInstance().isCheckMode() && AppConfig.getInstance().showDynamicModel()) {
            dynamicTabIndex = index++;
            tabWidget.addTab(R.drawable.btn_dynamic_selector, R.string.dynamic, dynamicTabIndex, R.color.a_text_chat_tab_friend);
            tabHelpWidget.addPlaceholder(); // 填充
        }

        meTabIndex = index++;
        tabWidget.addTab(
                R.drawable.btn_me_selector, R.string.main_me, meTabIndex, R.color.a_text_chat_tab_friend);
        tabHelpWidget.addPlaceholder(); // 填充

        syncTabConfig();

        // previousTabIndex 0 together with selecting tab 0 makes the listener treat the first
        // selection as a reselect: if the friends fragment already exists (restored, or from the
        // build before config arrived) it gets onTabHide and onTabReselect and no transaction
        // runs; otherwise switchFragment runs and hides every visible fragment, since
        // previousTabIndex is not -1.
        previousTabIndex = 0;
        currentTabIndex = -1;
        lastTabChangeTime = 0;

        setupTabListener();
        tabWidget.setCurrentTab(0);
    }

    private void setupTabListener() {

        tabChangedListener = new SingleTabWidget.OnTabChangedListener() {
            @Override
            public void onTabChanged(int tabIndex) {
                DebugLog.debug(TAG, "onTabChanged:" + tabIndex);

                // The same tab within 200 ms is ignored, except for the message tab. Example:
                // tapping me at t=1000 and again at t=1150 drops the second tap; a tap at t=1250
                // goes on as a reselect.
                if (currentTabIndex != -1) {
                    if (tabIndex == currentTabIndex) {
                        // 防止快速重复点击
                        if ((System.currentTimeMillis() - lastTabChangeTime) < 200
                                && tabIndex != messageTabIndex) {
                            return;
                        }
                    }
                }
                // Guests cannot open the dynamic or message tab: they are sent to login and the
                // bar is put back on the current tab before any state changes.
                if (!UserPrefs.getInstance().logged) {
                    if (tabIndex == dynamicTabIndex || tabIndex == messageTabIndex) {
                        LoginHelper.needLogin(ChatMainActivity.this);
                        tabWidget.setCurrentTab(currentTabIndex);
                        return;
                    }
                }
                currentTabIndex = tabIndex;
                lastTabChangeTime = System.currentTimeMillis();
                DebugLog.debug("ChatMainActivity", "onTabChange :" + tabIndex);
                if (tabIndex == liveTabIndex) {
                    OperationHelper.build().onEvent("ClickBroadcastPart");
                }
                FragmentManager manager = fragmentManager;
                // The previous tab is told it is hidden even when the same tab is being
                // reselected.
                Fragment oldFragment = manager.findFragmentByTag(fragmentTagForTab(previousTabIndex));
                if (oldFragment != null && oldFragment instanceof TabFragmentListener) {
                    ((TabFragmentListener) oldFragment).onTabHide();
                }

                // Reselecting a tab whose fragment exists only forwards onTabReselect and stops;
                // the live tab instead falls through to the normal switch.
                if (tabIndex == previousTabIndex) {
                    Fragment sameFragment = fragmentManager.findFragmentByTag(fragmentTagForTab(tabIndex));
                    if (sameFragment != null) {
                        if (sameFragment instanceof TabFragmentListener) {
                            ((TabFragmentListener) sameFragment).onTabReselect();
                        }
                        if (tabIndex != liveTabIndex) {
                            return;
                        }
                    }
                }
                // On the message tab the fraud dialog is requested outside check mode while it has
                // not been shown and UserPrefs allows it; in-app notices are turned off while this
                // tab is shown and back on for any other tab.
                if (tabIndex == messageTabIndex) {
                    MobclickAgent.onEvent(BaseApp.appContext, "switchMessage");
                    if (!AppConfig.getInstance().isCheckMode()) { // 审核模式不接受弹窗
                        if (!UserPrefs.getInstance().isInitialized && UserPrefs.getInstance().checkPreventFraud()) {
                            EventBus.getDefault().post(new ShowPreventFrauDialogEvent());
                        }
                    }
                    setInAppNoticeEnabled(false);
                } else {
                    setInAppNoticeEnabled(true);
                }
                // 通知切换tab的消息
                EventBus.getDefault().post(new TabChangedEvent(previousTabIndex, tabIndex));
                switchFragment(tabIndex);

                // Updated only after switchFragment, which relies on the old value to decide
                // whether to hide other fragments.
                previousTabIndex = tabIndex;
                // The me tab draws under the status bar and lets UserFragment set its own bar;
                // every other tab goes back to the default immersion with a non-translucent status
                // bar.
                if (tabIndex == meTabIndex && meTabIndex >= 0) {
                    ImmersionBar.with(ChatMainActivity.this)
                            .fitsSystemWindows(false)
                            .init();
                    currentFragment = fragmentManager.findFragmentByTag(fragmentTagForTab(tabIndex));
                    if (currentFragment != null && currentFragment instanceof UserFragment) {
                        ((UserFragment) currentFragment).initStatusBar();
                    }
                    setTranslucentStatus(true);
                } else {
                    initImmersion();
                    setTranslucentStatus(false);
                }
            }
        };
        tabWidget.setOnTabChangedListener(tabChangedListener);
    }

    /**
     * Builds the fragment tag for a tab. The friends tag includes the user's sex, so a sex change
     * yields a new fragment: sex 2 at index 0 gives "MainFragment_2_0". The live tab uses the
     * mode-dependent tag, and other tabs just the index, such as "MainFragment_3".
     */
    private String fragmentTagForTab(int index) {
        if (index == friendsTabIndex) {
            return String.format(fragmentTagFormat, UserInfoConfig.getInstance().sex + "_" + index);

        } else if (index == liveTabIndex) {
            return currentFragmentTag();
        } else {
            return String.format(fragmentTagFormat, index);
        }
    }

    /**
     * Hides every visible added fragment (skipped while previousTabIndex is -1), then shows the
     * tab's fragment or adds it under its tag. The commit is asynchronous, so onTabShow can run
     * before the fragment's view exists. A null fragment still commits the hides, leaving no tab
     * content visible.
     */
    private void switchFragment(int index) {
        FragmentTransaction ft = fragmentManager.beginTransaction();

        if (previousTabIndex != -1) {
            // 隐藏所有fragment
            List<Fragment> fragments = fragmentManager.getFragments();
            for (Fragment f : fragments) {
                if (f.isAdded() && !f.isHidden()) {
                    ft.hide(f);
                }
            }
        }

        Fragment fragment = getOrCreateFragment(index, fragmentManager);
        if (fragment != null) {
            ft.setTransition(0);
            if (fragment.isAdded()) {
                ft.show(fragment);
            } else {
                // Checked again by tag so a fragment already pending under this tag is not added a
                // second time.
                if (fragmentManager.findFragmentByTag(fragmentTagForTab(index)) == null) {
                    ft.add(R.id.cal_frame_layout, fragment, fragmentTagForTab(index));
                }
            }
        }

        ft.commitAllowingStateLoss();

        if (fragment instanceof TabFragmentListener) {
            ((TabFragmentListener) fragment).onTabShow();
        }
    }


    /**
     * Rationale step of the APK install request: remembers the APK path and shows the
     * unknown-sources permission dialog with REQUEST_INSTALL_PERMISSION; onActivityResult retries
     * the install with the remembered path and then clears it.
     */
    private void handleInstallPermission(InstallApkEvent event, Context context, File data, com.yanzhenjie.permission.RequestExecutor executor) {
        List<String> permissions = new ArrayList<>();
        permissions.add(AppUtils.getFormattedString(R.string.install_unknow_apk));

        pendingApkPath = event.getApkPath();
        NotificationHelperBase.showInstallUnknowPermissionDialog(mActivity, permissions, REQUEST_INSTALL_PERMISSION);

    }

    private String pendingApkPath;


    /**
     * Shows the task-reward dialog on the current top activity. Unlike showRedEnvelope2, only
     * onDismiss posts OnSerialDialogDismissEvent, so the queue advances only once the dialog is
     * gone; currentDialog lets a call close it.
     */
    private void showRewardEnvelope2(final String s) {
        DebugLog.debugSaved(TAG, "showRewardEnvelope() called with: taskIds = [" + s + "]", true);
        ARouter
                .getInstance()
                .navigation(ChatNormalService.class)
                .showRewardEnvelope(BaseApp.getCurrentActivity().get(), s,
                        new RewardDialogCallback() {
                            @Override
                            public void onShow(@NotNull CommonDialog dialog) {
                                currentDialog = dialog;
                            }

                            @Override
                            public void onClose() {
                                currentDialog = null;
                            }

                            @Override
                            public void onDismiss() {
                                currentDialog = null;
                                DebugLog.error("mmmm", "发送下一个事件1044");
                                EventBus.getDefault().post(new OnSerialDialogDismissEvent());
                            }
                        });
    }

    private void showNotificationDialog() {
        NotificationGuideHelper.checkPermissionAndNotify(BaseApp.getCurrentActivity().get());
    }

    private void showTaskCenter() {
        startActivity(new Intent(this, TaskCenterDialog.class));
    }

    /**
     * Envelope dialog currently showing, set and cleared by the reward callbacks;
     * onMainEvent(CallUpEvent) dismisses it and clears the field.
     */
    private CommonDialog currentDialog;

    /**
     * Asks for the reward list of a task and waits 2 s before handling it on the main thread. A
     * non-empty list with a non-zero task id is remembered in lastRewardBean and put at the head
     * of the queue; with id 0 it is appended to the tail. The queue is advanced in every case,
     * including on error, so a failed fetch never holds it.
     */
    private void fetchRewardBean(final int userTaskId) {
        UserRepository.getInstance()
                .getRewardTaskShow(userTaskId)
                .delay(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<RewardShowBean>() {
                    @Override
                    public void onNext(final RewardShowBean rewardShowBeans) {
                        if (rewardShowBeans != null && rewardShowBeans.list.size() > 0) {
                            if (userTaskId != 0) { // 特殊场景，需要支持弹窗插入展示
                                lastRewardBean = rewardShowBeans;
                                DebugLog.error("mmmm", "塞入下一个事件指定的红包，插入到最前面852");
                                final LinkedBlockingQueue<Object> linkedBlockingQueue = new LinkedBlockingQueue<>();
                                linkedBlockingQueue.offer(new RewardDialogEvent(rewardShowBeans, false));
                                Object o = eventQueue.poll();
                                while (o != null) {
                                    linkedBlockingQueue.offer(o);
                                    o = eventQueue.poll();
                                }
                                eventQueue = linkedBlockingQueue;
                            } else {
                                DebugLog.error("mmmm", "塞入下一个事件854");
                                eventQueue.offer(new RewardDialogEvent(rewardShowBeans, false));
                            }
                        }
                        showNextSerialDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showNextSerialDialog();
                    }
                });
    }


    /**
     * Builds a new fragment for a tab index; an index that matches no tab, such as -1, returns
     * null.
     */
    private Fragment createFragment(int index) {
        Fragment f = null;
        if (index == messageTabIndex) {
            // The message fragment gets a factory that places a CommonBannerFragment built from
            // the given list into the given container.
            f = new MessageFragment(null, (containerId, manager, list) ->
                    FragmentUtils.addFragment(manager, CommonBannerFragment.newInstance(list), containerId));

        } else if (index == meTabIndex) {
            f = new UserFragment();
        } else if (index == friendsTabIndex) {
            // Sex 2 gets the female list and any other value the male list; the friends tag
            // includes the sex, so the two never share a tag.
            f = UserInfoConfig.getInstance().sex == 2 ? new FemaleFriendsFragment() : new MaleFriendsFragment();
        } else if (index == datingTabIndex) {
            f = new HomeMakeFriendFragment();
        } else if (index == dynamicTabIndex) {
            f = new HomeDynamicFragment();
        } else if (index == liveTabIndex) {
            if (UserPrefs.getInstance().isTeenMode) {
                // Teen mode replaces the live fragment with the teen-mode page opened in
                // anti-addiction mode.
                f = (Fragment) ARouter.getInstance().build("/teen/teen_mode").withBoolean("into_anti_addiction", true).navigation();
            } else {
                f = (Fragment) ARouter.getInstance().build("/livefragment/LiveFragment").navigation();
            }

        }

        return f;
    }


    /**
     * Runs only after a recreation; hides every restored fragment so that only the one the first
     * tab switch shows is visible.
     */
    private void restoreFragments(Bundle savedInstance) {
        if (savedInstance == null) {
            return;
        }
        // 隐藏所有fragment
        FragmentTransaction ft = fragmentManager.beginTransaction();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment f : fragments) {
            ft.hide(f);
        }
        ft.commitAllowingStateLoss();

    }

    /**
     * Removes every added fragment when the activity is destroyed; a failure at that point is
     * ignored.
     */
    private void removeAllFragments() {
        try {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            List<Fragment> fragments = supportFragmentManager.getFragments();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            if (fragments != null && fragments.size() > 0) {
                for (int i = 0; i < fragments.size(); i++) {
                    if (fragments.get(i).isAdded()) {
                        transaction.remove(fragments.get(i));
                    }
                }
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            // 页面销毁时移除失败可忽略
        }
    }


    /**
     * Non-cancelable teen-mode dialog. The stored flag is written as soon as it is shown, so it is
     * not queued again on later starts even if the app is killed while it is up. Both buttons end
     * in dismiss, and the dismiss listener advances the queue.
     */
    private void showTeenModeDialog() {

        final View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_teen_mode, null);
        final CommonDialog commonDialog = new CommonDialog.Builder(mActivity)
                .setContentView(contentView)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .build();
        commonDialog.show();

        final TextView tvEnterTeenMode = contentView.findViewById(R.id.tvEnterTeenMode);
        final TextView tvConfirm = contentView.findViewById(com.lormedex.calridex.R.id.tvConfirm);
        tvEnterTeenMode.setOnClickListener(v -> {
            onTeenExplain(commonDialog, v);
        });
        tvConfirm.setOnClickListener(v -> {
            commonDialog.dismiss();
        });

        MmkvHelper.INSTANCE.putValue("hasShowTeenModeDialog", Boolean.TRUE);

        commonDialog.setOnDismissListener(dialog -> EventBus.getDefault().post(new OnSerialDialogDismissEvent()));

    }

    /**
     * Runs only when push is enabled and notifications are off, and reminds at most once every
     * seven days. Example: a last check 8 days ago gives 691200 s / 86400 = 8 days, which is over
     * 7, so the reminder shows and the current time in seconds is saved; a never-set time of 0
     * gives a huge interval and always shows.
     */
    private void checkNotificationPermission() {
        if (PushConfig.INSTANCE.isEnabled()) {
            if (!PermissionUtils.isNotificationEnabled(this)) { // 没开启通知权限
                // 七天提醒一次
                float intervalDay = (System.currentTimeMillis() / 1000 - UserInfoConfig.getInstance().lastCheckNotificationPermissionTime) / 3600f / 24;
                if (intervalDay <= 7f) {
                    return;
                }

                UserInfoConfig.getInstance().updateLastCheckNotificationPermissionTime((int) (System.currentTimeMillis() / 1000)); // 保存显示的时间戳

                new CommonDialog.Builder(this)
                        .setMessage(AppUtils.getFormattedString(R.string.open_push_hint))
                        .setNegativeText(AppUtils.getFormattedString(com.lormedex.calridex.R.string.later))
                        .setPositiveText(AppUtils.getFormattedString(com.lormedex.calridex.R.string.to_settings))
                        .setOnPositiveClickListener(this::openAppSettings)
                        .build()
                        .show();
            }
        }
    }


    /**
     * Opens the system details page for this app's package, where notifications can be turned on.
     */
    private void openAppSettings(View view) {
        OperationHelper.build().onEvent("ClickPushOnPopup_PushOnButton");
        startActivity(new Intent().setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
                .setData(Uri.fromParts("package", AppUtils.getPackageName(), null)));
    }

    private void onOfflineDialogPositive(DialogInterface dialog, int which) {
        // Re-login path of the offline dialog: fetches the profile again and restores the session
        // in reloadUserInfo.
        reloadUserInfo();
    }

    /**
     * On success starts IM login, marks the user logged in, initialises calls, resets both report
     * flags before syncConfigData, and resumes the timer that handleUserOffline paused. Disposed
     * at ON_DESTROY.
     */
    public void reloadUserInfo() {
        LoginRepository
                .getInstance()
                .getMyInfo()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<UserInfoConfig>() {
                    @Override
                    public void onNext(UserInfoConfig entity) {
                        clearUserCache();
                        UserPrefs.getInstance().setLogged(true);
                        ChatCallManger.getInstance().initCall();
                        ChatAppConfigDataHelper.getInstance().setReportFlag(false);
                        ChatAppConfigDataHelper.getInstance().setReportJiGuangFlag(false);
                        syncConfigData();
                        TimerManager.getInstance().resume();
                    }

                });


    }

    public void finishOtherActivities(Activity except) {
        List<Activity> list = BaseApp.getActivities();
        for (int i = 0; i < list.size(); i++) {
            if (except instanceof Dismissible) {
                Dismissible simpleActivity = (Dismissible) except;
                simpleActivity.close();
            }
            if (except instanceof RongConversationActivity) {
                except.finish();
            }
        }
    }

    private void onOfflineDialogNegative(DialogInterface dialog, int which) {
        // Logout path of the offline dialog: opens the login screen.
        LoginHelper.startLogin(this, true, false);
    }

    /**
     * Starts IM login through TimDelegate.loginTim(null); called after config loads, after a
     * re-login and on login status type 1.
     */
    public void clearUserCache() {
        TimDelegate.loginTim(null);
    }

    /**
     * Listens for "login_status_change_action", which the user-block handler in setEventsListeners
     * also sends. A status of 1 starts IM login; any other value logs out of IM, resets the badge
     * and clears both report flags.
     */
    private void registerLoginStatusReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("login_status_change_action");
        loginStatusReceiver = new LoginStatusChangeReceiver();
        loginStatusReceiver.setOnLoginStatusChangeListener(i -> onLoginStatusChanged(i));
        mActivity.registerReceiver(loginStatusReceiver, filter);
    }

    private void unregisterLoginStatusReceiver() {
        LoginStatusChangeReceiver receiver = loginStatusReceiver;
        if (receiver != null) {
            mActivity.unregisterReceiver(receiver);
            loginStatusReceiver = null;
        }
    }

    private void onLoginStatusChanged(int loginChange) {
        DebugLog.debug(TAG, "LoginStatusChangeReceiver loginChange type " + loginChange);
        if (loginChange == 1) {
            clearUserCache();
        } else {
            clearLoginState();
            ChatAppConfigDataHelper.getInstance().setReportFlag(false);
            ChatAppConfigDataHelper.getInstance().setReportJiGuangFlag(false);
        }
    }

    /**
     * Registers for "action_user_offline"; the receiver's callback runs handleUserOffline.
     */
    private void registerUserOfflineReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_user_offline");
        userOfflineReceiver = new UserOffLineReceiver();
        userOfflineReceiver.setOfflineCallback(() -> handleUserOffline());
        registerReceiver(userOfflineReceiver, filter);
    }

    private void unregisterUserOfflineReceiver() {
        try {
            UserOffLineReceiver receiver = userOfflineReceiver;
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            DebugLog.error("mmmmm", e.getMessage());
        }
    }

    /**
     * Marks the user logged out, resets the socket and shows a non-cancelable re-login/logout
     * dialog on the top activity, pausing the timer until reloadUserInfo resumes it. When the top
     * is a RoomChatActivity, the activity below it (second to last in BaseApp's list) hosts the
     * dialog and the room screen is finished first.
     */
    private void handleUserOffline() {
        DebugLog.error(TAG, "onChanged UserOffLineReceiver.ReceiverCallback");
        // 清除用户信息
        UserPrefs.getInstance().setLogged(false);
        SocketManager.getInstance().reset();

        Activity a = BaseApp.getCurrentActivity().get();
        if (a != null && !a.isDestroyed()) {
            // 最后一个显示的是RoomChatActivity时，关闭它并在上一个界面弹窗
            if (a.getClass() == RoomChatActivity.class) {
                a = BaseApp.getActivities().get(BaseApp.getActivities().size() - 2);
                BaseApp.getCurrentActivity().get().finish();
                if (a == null || a.isDestroyed()) {
                    return;
                }

            }
            Dialog dialog = DialogUtils.createConfirmDialog(a,
                    com.lormedex.calridex.R.string.rongcloud_user_online_tip,
                    com.lormedex.calridex.R.string.rongcloud_user_relogin,
                    com.lormedex.calridex.R.string.rongcloud_user_logout,
                    (dialog1, which) -> onOfflineDialogPositive(dialog1, which),
                    (dialog12, which) -> onOfflineDialogNegative(dialog12, which));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // 暂停定时器
            TimerManager.getInstance().pause();
        }
    }

    /**
     * Shows or hides the pop_number view on the me tab, which is reshaped once into an 8 dp dot
     * without text. The tag marks the reshaping as done, so later calls only change visibility.
     * Returns when the tab view does not exist.
     */
    private void updateMessageBadge(int unReadCount) {
        View meView = tabWidget.getChildAt(meTabIndex);
        if (meView == null) {
            return;
        }
        TextView badge = meView.findViewById(R.id.pop_number);
        badge.setVisibility(unReadCount > 0 ? View.VISIBLE : View.GONE);
        if (badge.getTag() != null) {
            return;
        }
        badge.setTag(true);
        badge.setText("");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) badge.getLayoutParams();
        layoutParams.height = layoutParams.width = DensityUtil.dp2px(8f);
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = DensityUtil.dp2px(2f);
        layoutParams.topMargin = DensityUtil.dp2px(6f);
        badge.setLayoutParams(layoutParams);
    }

    /**
     * Accepts the invite, then opens the family's detail page and shows a success toast; the
     * request is disposed at ON_DESTROY.
     */
    private void joinFamilyInvite(String inviteId, String familyId) {
        FamilyRepository.getInstance().acceptInvite(inviteId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<ApiResponse>() {
                    @Override
                    public void onNext(ApiResponse response) {
                        FamilyDetailActivity.Companion.start(mActivity, familyId);
                        AppUtils.showToastRes(com.lormedex.calridex.R.string.family_invite_join_success);
                    }
                });
    }

    private void requestFamily2Tim() {
        if (!imReady && !imRequested) {
            imRequested = true;
            RoomRepository.getInstance().upgradeFamilyToTim()
                    .retryWhen(new RetryWithDelay(3, 5))
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ResponseObserver<ApiResponse>() {
                        @Override
                        public void onError(Throwable e) {
                            AppUtils.showToastRes(R.string.upgrade_tim_failed_hint);
                        }

                        @Override
                        public void onNext(ApiResponse response) {
                            DebugLog.debugSaved(TAG, "requestFamily2Tim", true);
                            imReady = true;
                            UserPrefs.getInstance().setTimUpgraded(UserInfoConfig.getInstance().id);
                        }
                    });
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // From here until onResume only reward and notification dialogs leave the queue, and any
        // running video match is stopped.
        resumed = false;
        VideoMatchManager.getInstance().stop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (UserPrefs.getInstance().logged) {
            // Refreshes the view model for a logged-in user, then lets dialogs that waited while
            // the screen was in the background show.
            getChatViewModel().refresh();
        }
        resumed = true;
        showNextSerialDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        DebugLog.debug(TAG, "onNewIntent.");
        // Handled first because it may kill the process; if it does, nothing below runs.
        // getIntent() keeps the original launch intent, since setIntent is not called.
        handleFinishIntent(intent);
        SocketManager.getInstance().reset();
        ChatCallManger.getInstance().initCall();
        handleJumpIntent(intent);
        handleFamilyJump(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to every top-level fragment before this activity handles its own
        // request codes.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == REQUEST_MAKE_MONEY) {
            DebugLog.error("mmmm", "从我要赚钱回来了");
            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(aLong -> {
                        DebugLog.error("mmmm", "发送下一个事件1214");
                        EventBus.getDefault().post(new OnSerialDialogDismissEvent());
                    });
        } else if (requestCode == REQUEST_INSTALL_PERMISSION && pendingApkPath != null) {
            com.yanzhenjie.permission.AndPermission.with(mActivity).install()
                    .rationale((context, file, executor) -> {})
                    .onDenied(file -> AppUtils.showToastRes(R.string.request_install_permission))
                    .file(new File(pendingApkPath))
                    .start();
            pendingApkPath = null;
        }
    }

    /**
     * Releases in this order: publishing, fragments, timer, receivers and location client (each
     * error only printed), pending handler posts such as the delayed quiz offer, then the buses
     * and shared databases before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        DynamicPublisher.getInstance().cancel();
        removeAllFragments();
        TimerManager.getInstance().release();
        try {
            unregisterLoginStatusReceiver();
            unregisterUserOfflineReceiver();
            unregisterNetworkReceiver();
            releaseLocationClient();
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.removeCallbacksAndMessages(null);
        activityDestroyed = true;
        fullWebDialog = null;
        AMapLocationClient client = locationClient;
        if (client != null) {
            client.stopLocation();
            locationClient.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        MessageCenter.getInstance().unregister(this);
        AppDatabase.getInstance().closeDatabase();
        UploadManager.getInstance().release();
        ImCleanupHelper.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the home screen instead of finishing the main screen; if no home activity
        // can be started the task is moved to the back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键回到桌面而不关闭首页
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            } catch (Exception e) {
                moveTaskToBack(true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Registers receivers, the chat-click router, the server push handlers, the RxBus
     * subscriptions and the unread observer; the Rx parts are disposed at ON_DESTROY.
     */
    @Override
    protected void setEventsListeners() {
        registerLoginStatusReceiver();
        registerUserOfflineReceiver();

        registerMessageClickListener();
        MessageCenter.getInstance().register(this);
        MessageCenter.getInstance().subscribeFor(
                new JsonMessageListener<NewTaskRewardResult>(NewTaskRewardResult.class) {
                    @Override
                    public void onTypedMessage(Message2 info, NewTaskRewardResult bean) {
                        // Pushed task rewards carry a task id, so fetchRewardBean with a non-zero
                        // id puts the reward at the head of the queue.
                        fetchRewardBean(bean.data.taskId);
                    }
                }
                , "onNewTaskReward", this);

        MessageCenter.getInstance().subscribeFor(
                new JsonMessageListener<UserBlockResult>(UserBlockResult.class) {
                    @Override
                    public void onTypedMessage(Message2 info, UserBlockResult bean) {
                        // A blocked account is logged out of IM, its socket reset and logged-out
                        // flag stored; a package-limited broadcast notifies login listeners, and
                        // the login screen opens with the block details in a cleared task before
                        // this activity finishes.
                        TimDelegate.logoutTim(null);
                        SocketManager.getInstance().reset();
                        UserPrefs.getInstance().setLogged(false);
                        // 通知登录状态变化
                        Intent intent = new Intent("login_status_change_action");
                        intent.putExtra("login_status_type", 2);
                        intent.setPackage(getApplicationContext().getPackageName());
                        sendBroadcast(intent);

                        Intent intent2 = new Intent(ChatMainActivity.this, LoginActivity.class);
                        LoginResponse.BlockUserInfoDTO blockUserInfo = bean.getData();
                        blockUserInfo.sex = String.valueOf(UserInfoConfig.getInstance().sex);
                        blockUserInfo.uid = UserInfoConfig.getInstance().id;
                        blockUserInfo.nickname = UserInfoConfig.getInstance().nickname;
                        intent2.putExtra("data", blockUserInfo);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent2);
                        ChatMainActivity.this.finish();
                    }
                }
                , "onUserBlock", this);

        // Refresh requests are handled 500 ms later on the main thread by onRewardRefresh.
        RxBus.getInstance().toObservable(RewardRefreshEvent.class)
                .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(event -> onRewardRefresh(event));

        RxBus.getInstance().toObservable(GetBaseInfoEvent.class)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(event -> onBaseInfoEvent(event));

        UnreadCounter.INSTANCE.getUnreadLiveData().observe(this, unReadCount -> onUnreadChanged(unReadCount));
    }

    /**
     * Unlike loadMFConfig, this downloads the base-info file even when it already exists,
     * replacing the local copy named by the URL's MD5.
     */
    private void onBaseInfoEvent(GetBaseInfoEvent getBaseInfoEvent) throws Exception {
        String baseInfo = MFConfig.getInstance().baseInfo;
        Log.d(TAG, "setEventsListeners() GetBaseInfoEvent");
        if (!TextUtils.isEmpty(baseInfo)) {
            String filename = Md5Utils.md5(baseInfo);
            File dir = BaseApp.appContext.getExternalFilesDir(null);
            if (dir != null) {
                downloadBaseInfo(baseInfo, dir.getAbsolutePath() + File.separator + filename);
            }
        }
    }

    /**
     * Runs only in the main process. Any running timer is stopped, reconfigured with the default
     * interval, the screens from addIgnoredPage and the tick callback, then started; a failed
     * start is only logged.
     */
    private void startTimer() {
        if (!ProcessUtils.isMainProcess(this)) {
            return;
        }
        TimerManager manager = TimerManager.getInstance();
        if (manager.isRunning()) {
            manager.stop();
        }
        manager.setInterval(AutoDialUtils.getDefaultTimerInterval()); // 设置定时间隔
        manager
                .addIgnoredPage("RongConversationActivity")
                .addIgnoredPage("OtherInfoActivity")
                .addIgnoredPage("VideoSpeedDatingActivity")
                .addIgnoredPage("ChatCallActivity")
                .addIgnoredPage("VideoDateDetailActivity");


        manager.setCallback(() -> onTimerTick());
        boolean started;
        if (manager.isRunning()) {
            started = true;
        } else {
            started = manager.start();
        }
        if (!started) {
            DebugLog.error("TimerSys", "定时器启动失败");
        }

    }

    private void onTimerTick() {
        pollUnreadOnResume();
    }

    /**
     * Skipped during a call; otherwise asks the view model to refresh online status on each timer
     * tick.
     */
    private void pollUnreadOnResume() {
        if (ChatCallManger.getInstance().isCalling()) {
            return;
        }
        getChatViewModel().refreshOnlineStatus(null);
    }

    /**
     * 提示视图仍存在时发出提现提示的超时事件
     */
    private void onTimerTimeout(View v) {
        if (v == null) return;
        onMainEvent(new WithdrawTipsTimeoutEvent());

    }

    /**
     * Runs if the 500 ms wait is disposed, as at ON_DESTROY, so the busy flag never stays set.
     */
    private void onSerialDialogDisposed() throws Exception {
        serialDialogShowing = false;
        DebugLog.debugSaved(TAG, "onMainEvent() dispose mIsShowSerialDialog: " + serialDialogShowing, true);
    }

    /**
     * End of the 500 ms gap between dialogs: clears the busy flag and shows the next entry.
     */
    private void onSerialDialogDelayEnd(Long aLong) throws Exception {
        serialDialogShowing = false;
        DebugLog.debugSaved(TAG, "onMainEvent() onNext mIsShowSerialDialog: " + serialDialogShowing, true);
        showNextSerialDialog();
    }


    /**
     * Only acts while a chat screen is on top. The busy flag is forced off, so the notification
     * dialog can show even if another queued dialog is still up, and notification events pass the
     * paused check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ShowNotificationDialogNewEvent event) {
        DebugLog.error("mmmm", "塞入下一个事件763");
        if (BaseApp.getCurrentActivity().get() instanceof RongConversationActivity) {
            eventQueue.offer(new NotificationDialogEvent());
            serialDialogShowing = false;
            showNextSerialDialog();
        }
    }

    /**
     * Sticky, so registering in initData delivers the latest count at once. Above 100 the badge is
     * updated only if it is not already at "99+"; 100 or less clears the limit flag and always
     * updates.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SessionCounter counter) {
        int count = counter.count;
        DebugLog.debug(TAG, "IMUnreadCountEvent count:" + count);
        if (count > 100) {
            if (!imUnreadOverLimit) {
                DebugLog.debug(TAG, "IMUnreadCountEvent unSet");
                updateUnreadBadge(count);
            }
        } else {
            DebugLog.debug(TAG, "IMUnreadCountEvent count <= 100");
            imUnreadOverLimit = false;
            updateUnreadBadge(count);
        }

    }

    /**
     * Adds newMessageNum to the IM count, pushes the total to the launcher icon badge, then
     * updates the message tab badge. Example: 95 + 10 = 105 shows "99+" and sets
     * imUnreadOverLimit; 42 shows "42". Guests always get a hidden badge. Precondition: setupTabs
     * has created the message tab view.
     */
    private void updateUnreadBadge(int unreadNum) {
        // 合计未读消息
        TextView view = tabWidget.getChildAt(messageTabIndex).findViewById(R.id.pop_number);
        if (UserInfoConfig.getInstance().newMessageNum != 0) {
            unreadNum = unreadNum + UserInfoConfig.getInstance().newMessageNum;
        }
        // The two device brands checked here get their badge through JPushInterface; every other
        // device uses BadgeUtils.
        if (Build.BRAND.toLowerCase().equals("huawei") || Build.BRAND.toLowerCase().equals("honor")) {
            JPushInterface.setBadgeNumber(AppUtils.getApplicationContext(), unreadNum);
        } else {
            BadgeUtils.setBadgeCount(unreadNum, AppUtils.getApplicationContext());
        }
        DebugLog.debug(TAG, "小红点607:" + unreadNum);
        if (UserPrefs.getInstance().logged) {
            imUnreadOverLimit = unreadNum > 99;
            view.setVisibility(unreadNum > 0 ? View.VISIBLE : View.GONE);
            view.setText(unreadNum > 99 ? "99+" : (unreadNum + ""));
        } else {
            imUnreadOverLimit = false;
            view.setVisibility(View.GONE);
        }
    }

    /**
     * On return to the foreground a call is restored unless AppUtils.isFastClick(5000L) reports
     * true. A female user whose speed-dating status is -1 is told it was interrupted and reset to
     * 0. The timer is resumed if paused, reinitialised when resuming fails, and started when not
     * running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OnAppFrontEventAtOnce event) {
        if (!AppUtils.isFastClick(5000L)) {
            ChatCallManger.getInstance().restoreCall();
        }
        if (UserInfoConfig.getInstance().isFemale() && UserPrefs.getInstance().getVideoSpeedDatingStatus() == -1) {
            AppUtils.showToastRes(R.string.video_speed_dating_status_interrupted);
            UserPrefs.getInstance().setVideoSpeedDatingStatus(0);
            RxBus.getInstance().send(new OnVideoSpeedStatusEvent(0));
        }
        TimerManager manager = TimerManager.getInstance();
        if (manager.isPaused()) {
            if (!manager.resume()) {
                DebugLog.error("TimerSys", "定时器恢复失败，尝试重新初始化");
                startTimer();
            }
        } else if (!manager.isRunning()) {
            startTimer();
        }
    }

    /**
     * Pauses the polling timer in the background; the foreground handler resumes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OnAppBackgroundEvent event) {
        DebugLog.error(TAG, "应用切到后台");
        TimerManager manager = TimerManager.getInstance();
        if (manager.isRunning() && !manager.isPaused()) {
            DebugLog.debug("TimerSys", "应用进入后台，暂停定时器");
            manager.pause();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OnJump2ChatRoomRank event) {
        Intent intent = new Intent(mActivity, ChatRoomRankActivity.class);
        mActivity.startActivity(intent.putExtra("roomId", event.getRoomId()));
    }

    /**
     * Queues the make-money dialog at the tail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ShowMakeMoneyDialogEvent event) {
        DebugLog.error("mmmm", "塞入下一个事件770");
        eventQueue.offer(new MakeMoneyDialogEvent());
        showNextSerialDialog();
    }

    /**
     * Queues the auto say-hi entry at the tail; showNextSerialDialog handles it without a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ShowAutoSayHiDialogEvent empAutoSayHiDialogEvent) {
        DebugLog.error("mmmm", "塞入下一个事件760");
        eventQueue.offer(new AutoSayHiDialogEvent());
        showNextSerialDialog();
    }

    /**
     * Queues the one-key-find entry; showOneKeyFindDialog decides at show time whether it appears
     * today.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OneKeyFindEvent event) {
        DebugLog.error("mmmm", "塞入下一个事件103");
        eventQueue.offer(new OnKeyFindDialogEvent());
        showNextSerialDialog();
    }

    /**
     * Puts the match guide at the head of the queue, ahead of every pending dialog, unless the
     * activity is finishing or destroyed; when polled it opens CardAnimationFirstActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ShowMatchGuideDialogEvent event) {
        if (!mActivity.isDestroyed() && !mActivity.isFinishing()) {
            LinkedBlockingQueue<Object> linkedBlockingQueue = new LinkedBlockingQueue<>();
            linkedBlockingQueue.offer(new ShowMatchGuideDialogEvent());
            Object o = eventQueue.poll();
            while (o != null) {
                linkedBlockingQueue.offer(o);
                o = eventQueue.poll();
            }
            eventQueue = linkedBlockingQueue;
            showNextSerialDialog();
        }
    }

    /**
     * Both branches add the event to the tail and try to show it; the first branch also records
     * its taskIds in handledTaskIds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(RewardDialogEvent event) {
        DebugLog.error("mmmm", "塞入下一个事件960");
        if (event.isReward() && !handledTaskIds.contains(event.getRewardBean().taskIds)) {
            eventQueue.offer(event);
            showNextSerialDialog();
            handledTaskIds.add(event.getRewardBean().taskIds);
        } else {
            eventQueue.offer(event);
            showNextSerialDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ShowPreventFrauDialogEvent event) {
        // Posted by the tab listener on entering the message tab; a fresh instance is queued and
        // shown only if the message tab is still current when it reaches the head.
        eventQueue.offer(new ShowPreventFrauDialogEvent());
        showNextSerialDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OnShowTaskCenterDialogEvent event) {
        showTaskCenter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OnSerialDialogDismissEvent event) {
        // Each posted event schedules its own 500 ms timer, so a dialog that posts on both show
        // and close advances the queue once per post.
        DebugLog.debug("mmmm", "下一个事件755");
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> onSerialDialogDisposed())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(aLong -> onSerialDialogDelayEnd(aLong));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(CallUpEvent event) {
        // An incoming call closes any envelope dialog; its own callbacks then post the events that
        // advance the queue.
        CommonDialog dialog = currentDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        currentDialog = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(RecordVoiceEvent event) {
        RecordVoiceActivity.launch(mActivity, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(BaseInfoEvent event) {
        // Merges the user's stored base-info values into the list the tag editor expects.
        ArrayList<BaseInfoModel.BaseInfo> infoList = BaseInfoConvertor.merge(UserInfoConfig.getInstance().baseInfo);
        EditBaseInfoTagsActivity.launch(mActivity, 0, infoList);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OpenUserInfoEvent event) {
        UserInfoOpener.open(this, event.getUid());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageChangeEvent(MainTab mainTab) {
        if (mainTab != null) {
            tabWidget.setCurrentTab(mainTab.getTabIndex());
        }

    }

    /**
     * A notice with a URL other than empty or "0" opens that URL through AppRouter; otherwise a
     * chat with the notice's sender opens, built from its uid, avatar and nickname.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(NoticeComeEvent eventNoticeCome) {

        // 通知带链接时在应用内打开
        if (!TextUtils.isEmpty(eventNoticeCome.getNotice().getUrl()) && !Objects.equals(eventNoticeCome.getNotice().getUrl(), "0")) {
            AppRouter.handleUrl(this, eventNoticeCome.getNotice().getUrl());
            return;
        }
        // 跳转到聊天
        IMUserInfo imUserInfo = new IMUserInfo();
        imUserInfo.uid = eventNoticeCome.getNotice().getUid();
        imUserInfo.headPic = eventNoticeCome.getNotice().getHeadPic();
        imUserInfo.nickname = eventNoticeCome.getNotice().getNickname();
        imUserInfo.systemId = 2;
        imUserInfo.type = 1;

        RongConversationActivity.launchWithUser(this, imUserInfo, false, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OpenUrlEvent openUrlEvent) {
        // Ignored in check mode and for an empty URL.
        String webUrl = openUrlEvent.getUrl();
        if (!AppConfig.getInstance().isCheckMode()) {
            if (!TextUtils.isEmpty(webUrl)) {
                AppRouter.handleUrl(this, webUrl);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(RecommendAvatarEvent event) {
        // Fetches the user's gallery and opens the album editor with it; disposed at ON_DESTROY.
        UserEditRepository.getInstance().getGallery(UserInfoConfig.getInstance().id)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(gallery -> ARouter
                        .getInstance()
                        .build("/chat/EditAlbumActivity")
                        .withSerializable("gallery", (ArrayList) gallery)
                        .navigation());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OpenLeaveMessageEvent event) {
        // Selects the dynamic tab; when it does not exist the index is -1.
        tabWidget.setCurrentTab(dynamicTabIndex);
    }

    /**
     * Shows the sender's avatar and a dot at the message tab's position for a custom message in a
     * normal conversation, only while another tab is current and the config's showMsgRemind is
     * off. Both views exist only after setupTabs; tapping the avatar opens the message tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(NewMessageEvent event) {
        if (currentTabIndex != messageTabIndex && !MFConfig.getInstance().showMsgRemind && currentTabIndex != messageTabIndex
                && event.message instanceof CustomerMessage && RongUtils.isNormalConversation(event.targetId)) {
            CustomerMessage message = (CustomerMessage) event.message;
            if (message.getUser() != null && message.getUser().icon != null) {
                ImageView view = avatarView;
                if (view != null && messageTipView != null) {
                    view.setVisibility(View.VISIBLE);
                    messageTipView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().newBuilder().load(message.getUser().icon)
                            .placeholder(com.yanzhenjie.album.R.drawable.tuhao_baview_tuhao_bgview)
                            .error(com.yanzhenjie.album.R.drawable.tuhao_baview_tuhao_bgview)
                            .into(mActivity, avatarView);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(RequestLocationEvent requestLocationEvent) {
        // Only a logged-in user without a fix or a running request is asked for the location
        // group. Granting posts LocationPermissionGrantedEvent, which starts the fix; the
        // rationale marks the request as asked and continues it.
        if (UserPrefs.getInstance().logged && !locating && !locationObtained) {
            com.yanzhenjie.permission.AndPermission.with(AppUtils.getApplicationContext()).runtime()
                    .permission(com.yanzhenjie.permission.runtime.Permission.Group.LOCATION)
                    .onGranted(list -> EventBus.getDefault().post(new LocationPermissionGrantedEvent()))
                    .onDenied(list -> onLocationPermissionDenied(list))
                    .rationale((context, list, executor) -> {
                        UserPrefs.getInstance().markLocationPermissionAsked();
                        executor.execute();
                    })
                    .i(result -> UserPrefs.getInstance().markLocationPermissionAsked())
                    .h(AppUtils.getFormattedString(R.string.dialog_location_permission_content))
                    .start();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(LocationPermissionGrantedEvent grantedEvent) {
        DebugLog.infoSaved("TelephoneUtil", "接受 定位权限的申请了  ", true);
        startLocation();
    }

    /**
     * Records that location was asked, then shows the permission guide dialog.
     */
    private void onLocationPermissionDenied(List<String> list) {
        UserPrefs.getInstance().markLocationPermissionAsked();
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(AppUtils.getFormattedString(com.lormedex.calridex.R.string.notification_tip_2));
        NotificationHelperBase.showPermissionDialog(this, permissions);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(InstallApkEvent event) {
        // Skipped while updateFlag is 1. Otherwise the APK at the event's path is installed; if
        // the unknown-sources permission is missing, handleInstallPermission asks for it and
        // onActivityResult retries.
        if (updateFlag == 1) {
            return;
        }
        com.yanzhenjie.permission.AndPermission.with(mActivity).install()
                .rationale((context, file, executor) -> handleInstallPermission(event, context, file, executor))
                .onDenied(file -> AppUtils.showToastRes(R.string.request_install_permission))
                .file(new File(event.getApkPath()))
                .start();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMaineEvent(UploadStateEvent stateEvent) {
        // Shows the upload progress through UploadManager.
        UploadManager.getInstance().showUploadState(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMaineEvent(PhotoAlbumsEvent albumsEvent) {
        // Starts the album upload state, then publishes; success and album failure are reported
        // back to UploadManager.
        UploadManager.getInstance().startAlbum(albumsEvent.getAlbums(), albumsEvent.getContent(), 1);
        DynamicPublisher.getInstance().publishAlbum(this, albumsEvent.getContent(), albumsEvent.getAlbums(), new DynamicPublisher.PublishCallback() {
            @Override
            public void onAlbumFailure(String content, List<AlbumBean> list) {
                DebugLog.error(TAG, "发布动态失败 content:" + content + " albumBeans size:" + list.size());
                UploadManager.getInstance().onUploadFailed();
            }

            @Override
            public void onSuccess() {
                DebugLog.error(TAG, "发布动态成功");
                UploadManager.getInstance().onUploadSuccess();
            }

            @Override
            public void onFailure(String videoPath, String coverPath) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMaineEvent(VideoPublishEvent publishEvent) {
        // Starts the video upload state, then publishes; success and video failure are reported
        // back to UploadManager.
        UploadManager.getInstance().startVideo(publishEvent.getVideoPath(), 2);
        DynamicPublisher.getInstance().publishVideo(this, publishEvent.getVideoPath(), publishEvent.getCoverPath(), publishEvent.getContent(), new DynamicPublisher.PublishCallback() {
            @Override
            public void onFailure(String videoPath, String coverPath) {
                DebugLog.error(TAG, "发布动态失败 videoPath:" + videoPath + " coverPath:" + coverPath);
                UploadManager.getInstance().onUploadFailed();
            }

            @Override
            public void onSuccess() {
                DebugLog.error(TAG, "发布动态成功");
                UploadManager.getInstance().onUploadSuccess();
            }

            @Override
            public void onAlbumFailure(String content, List<AlbumBean> albumBeans) {

            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OpenFamilyDetailEvent event) {
        // Opens the family detail page for the event's family id.
        FamilyDetailActivity.Companion.start(mActivity, event.getFamilyId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OpenFamilySquareEvent event) {
        Intent intent = new Intent(mActivity, FamilySquareActivity.class);
        mActivity.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(CallCancelEvent dialogEvent) {
        // Closes the top activity when it is a conversation or Dismissible screen, then reopens
        // the chat with the callee. An empty time opens it without a notice; otherwise the notice
        // text uses the first 16 characters of the time, so a non-empty time shorter than that
        // makes subSequence throw. callType 1 picks the audio text, any other value the video
        // text.
        finishOtherActivities(BaseApp.getCurrentActivity().get());
        String callTime = dialogEvent.getTime();  // 通话时间
        int callType = dialogEvent.getCallType();    // 拨打电话类型
        String uid = dialogEvent.getUid();      // 拨打用户的UID
        boolean load = dialogEvent.isShowTip();

        if (TextUtils.isEmpty(callTime)) {
            RongConversationActivity.launchAfterCall(mActivity, uid, "", "", false, true, 2, null, false, "", -1);
        } else {
            String content;
            if (callType == 1) {
                content = "于" + callTime.subSequence(0, 16) + AppUtils.getFormattedString(R.string.audio_call_cancel_content);
            } else {
                content = "于" + callTime.subSequence(0, 16) + AppUtils.getFormattedString(R.string.video_call_cancel_content);
            }
            RongConversationActivity.launchAfterCall(mActivity, uid, "", "", false, true, 2, null, load, content, callType);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(HalfWebDialogEvent event) {
        // A second request while a half dialog is already showing is ignored.
        LiveHalfWebViewDialog dialog = this.halfWebDialog;
        if (dialog != null && dialog.isDialogShowing()) {
            return;
        }
        this.halfWebDialog = LiveHalfWebViewDialog.newInstance(event.getUrl(), false, event.getHeight());
        // Shown with the top activity's own fragment manager so the dialog appears over whichever
        // screen is on top, not only this one.
        if (BaseApp.getCurrentActivity().get() instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) BaseApp.getCurrentActivity().get();
            this.halfWebDialog.show(activity.getSupportFragmentManager(), "LiveActivityDialogFragment");
        } else if (BaseApp.getCurrentActivity().get() instanceof AppCompatActivity) {
            FragmentActivity activity = (AppCompatActivity) BaseApp.getCurrentActivity().get();
            this.halfWebDialog.show(activity.getSupportFragmentManager(), "LiveActivityDialogFragment");
        }
        LiveHalfWebViewDialog halfDialog = this.halfWebDialog;
        // The JS bridge is attached after show(), pointing at this instance so goBack closes it.
        halfDialog.setCallback(new HalfWebJsCallback(halfDialog));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(RechargeEvent event) {
        // Opens the recharge page full screen and logs the click to analytics.
        UrlActivity.openFullScreen(mActivity, WebConstants.RECHARGE_WEB_URL_FOR_CHAT_NEW, false, DEFAULT_FLAG, true);
        OperationHelper.build().onEvent("NEWS CilckRechargeButtonOfMine");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainRefreshEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(WithdrawTipsTimeoutEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ChatNoticeEvent event) {
    }

    /**
     * A female user left with speed-dating status 1 is reset to 0 when the screen starts; status
     * -1 is handled on return to the foreground instead.
     */
    private void resetSpeedDatingStatus() {
        if (UserInfoConfig.getInstance().isFemale()) { // 女性正在配对的状态归零
            if (UserPrefs.getInstance().getVideoSpeedDatingStatus() == 1) {
                UserPrefs.getInstance().setVideoSpeedDatingStatus(0);
            }
        }
    }

    /**
     * JS bridge for the web dialogs opened here, bound to one dialog instance. goBack dismisses
     * that dialog, onPay opens recharge only for the half-screen dialog, and the coin and backpack
     * refreshes are only logged.
     */
    class HalfWebJsCallback extends BaseJsCallback {
        private DialogFragment dialog;

        public HalfWebJsCallback(DialogFragment dialog) {
            this.dialog = dialog;
        }

        @Override
        public void refreshBackpack(int payType) {
            DebugLog.error(TAG, "直播间准备刷新背包了");
        }

        @Override
        public void goBack() {
            dialog.dismiss();
        }

        @Override
        public void refreshCoin(@NonNull String coin) {
            DebugLog.error(TAG, "refreshCoin : " + coin);
        }

        @Override
        public void onHeightChanged(int diff) {
        }

        @Override
        public void onPageResult(boolean isSuccess, String url, String title) {
        }

        @Override
        public void onPay(int payType) {
            if (dialog instanceof LiveHalfWebViewDialog) {
                ((LiveHalfWebViewDialog) dialog).showRecharge();
            }
        }
    }

}
