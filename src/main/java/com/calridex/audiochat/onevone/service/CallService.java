/*
 * Keeps call signalling alive in the background. It subscribes to the "requestCall", "onAutoCall",
 * "onCallResume" and "cancelCall" messages from MessageCenter and listens to EventBus events. In
 * response it opens ChatCallActivity, shows or clears incoming-call notifications, or moves the
 * ongoing call into a floating window. As a ChatCallManger.CallStateListener it refreshes the
 * notification title and the floating call time, and it tears the window down when a call resets.
 * The shared state is callTimer, floatingView/floatingShown and pendingCallId. Everything is wired
 * in onCreate and unwired in onDestroy. A server query for a waiting call runs when the app
 * returns to the foreground or when a CallUpEvent arrives.
 */
package com.calridex.audiochat.onevone.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.lormedex.calridex.event.CallMessageEvent;
import com.lormedex.calridex.event.EmptyMarkerEleven;
import com.lormedex.calridex.event.CallUpEvent;
import com.lormedex.calridex.event.CallCancelEvent;
import com.lormedex.calridex.event.EmptyMarkerFour;
import com.calridex.audiochat.onevone.R;
import com.calridex.audiochat.onevone.preview.CallPreviewView;
import com.calridex.audiochat.onevone.activity.ChatCallActivity;
import com.calridex.audiochat.onevone.callevent.CallExtraKeys;
import com.calridex.audiochat.onevone.api.CallApi;
import com.calridex.audiochat.onevone.common.CallNotifyUtils;
import com.calridex.audiochat.onevone.common.ChatCallManger;
import com.calridex.audiochat.onevone.event.ShowFloatingEvent;
import com.calridex.audiochat.onevone.helper.CallNotification;
import com.calridex.audiochat.onevone.models.OVORequestCallModel;
import com.calridex.audiochat.onevone.models.OnCallResume;
import com.calridex.audiochat.onevone.models.OnCallResumeResult;
import com.calridex.audiochat.onevone.models.OnRefuseCallResult;
import com.calridex.audiochat.onevone.models.RequestCallResult;
import com.calridex.audiochat.onevone.view.VoiceFloatingView;
import com.basemodule.resources.BaseApp;
import com.gj.basemodule.base.Dismissible;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.basemodule.model.OnAppFrontEventAtOnce;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.prefs.UserPrefs;
import com.gj.basemodule.utils.AppVersionUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import image.loader.log.DebugLog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import tv.zenlemex.core.message.JsonMessageListener;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.util.AppUtils;

/**
 * 监听通话消息 requestCall onAutoCall onCallResume cancelCall
 */
public class CallService extends Service implements ChatCallManger.CallStateListener {

    /**
     * Intent extra key read by onStartCommand. When it is true, the floating call window is shown;
     * a missing extra counts as false.
     */
    public static final String extraShowFloating = "extra_show_floating";

    private static final String TAG = CallService.class.getSimpleName();
    /**
     * Assigned in onCreate; onDurationChanged and onCallReset depend on it already being set.
     */
    private CallNotification notificationHelper;

    /**
     * Asks for the microphone permission at runtime. The rationale callback resumes the request at
     * once without showing anything. On grant, onRecordPermissionGranted opens the resumed call
     * page. On denial only a toast appears and the call is not resumed.
     */
    private void requestRecordAudioPermission(OnCallResumeResult result) {
        com.yanzhenjie.permission.AndPermission.with(getApplicationContext())
                .runtime()
                .permission("android.permission.RECORD_AUDIO")
                .rationale((context, list, executor) -> executor.execute())
                .onGranted(data -> onRecordPermissionGranted(result, data))
                .onDenied(data -> AppUtils.showToastRes(R.string.record_audio_permission_denied))
                .h("需要获取您的录音权限，以正常使用通话功能")
                .start();
    }

    /**
     * Moves the current call into the floating window. The window is built lazily on the first
     * call, and its click listener captures the remote and local views that exist at that moment.
     * Later calls only re-show the existing window. So the listener keeps those first views until
     * releaseFloatingView clears floatingView.
     */
    private void showFloatingView() {
        final CallPreviewView localView = ChatCallManger.getInstance().previewView;
        final TXCloudVideoView remoteView = ChatCallManger.getInstance().remoteView;
        if (floatingView == null) {
            floatingView = new VoiceFloatingView(CallService.this);
            floatingView.setOnClickListener(view -> onFloatingViewClick(remoteView, localView, view));
        } else {
            floatingView.show();
        }
        // Marking the call as showing makes requestPendingCall and the onCallResume handler skip
        // their work while the window is up.
        ChatCallManger.getInstance().setShowing(true);
        // A View can have only one parent, so each view is removed from its current parent before
        // it is added to the floating window. Otherwise addView throws IllegalStateException.
        // Voice calls skip this step because there is no video to move.
        if (ChatCallManger.getInstance().isVideoCall() && remoteView != null) {
            ((ViewGroup) remoteView.getParent()).removeView(remoteView);
            floatingView.getTXCloudVideoView().addView(remoteView);
            ChatCallManger.getInstance().setRemoteView(remoteView);

            // The local preview is paused while it is reparented and resumed afterwards. It goes
            // in at index 0, so it is drawn first, beneath the layout's other children.
            localView.onPause();
            ((ViewGroup) localView.get().getParent()).removeView(localView.get());
            floatingView.getLayoutVideo().addView(localView.get(), 0);
            localView.onResume();
        }
        ChatCallManger.getInstance().onMinimized();
        floatingShown = true;
        // Mode 1 is passed for a video call and mode 2 for a voice call.
        floatingView.setCallMode(ChatCallManger.getInstance().isVideoCall() ? 1 : 2);
    }

    /**
     * Works out the peer by comparing the message's fromUid with the logged-in user's id as
     * strings. Example: my id is "42", fromUid 42 and toUid 7, so the peer is "7" and the flag is
     * true. With fromUid 7, the peer is "7" and the flag is false. type == 0 fills the same
     * argument slot that onFloatingViewClick fills with isVideoCall().
     */
    private void resumeCallPage(OnCallResumeResult result) {
        OnCallResume data = result.getData();
        // Prefixing "" turns the numeric uid into a String, so equals against UserInfoConfig's id
        // compares text.
        String showUid = "" + data.getFromUid();
        ChatCallActivity.startResumed(
                this,
                UserInfoConfig.getInstance().id.equals(showUid) ? "" + data.getToUid() : showUid,
                1,
                data.getLogId(),
                data.getDuration(),
                UserInfoConfig.getInstance().id.equals(showUid),
                data.getType() == 0,
                data.getRtc());
    }

    /**
     * One-shot timer armed by each incoming call. The cancelCall message or an EmptyMarkerFour
     * event cancels it and sets it to null.
     */
    Timer callTimer;

    /**
     * After 60 * 1000 = 60,000 ms the incoming-call notification is cleared unless the timer was
     * cancelled first. The TimerTask runs on the Timer's own thread, not the main thread.
     */
    private void startCallTimeout() {
        //1分钟以后如果还在等待，则取消掉
        callTimer = new Timer();
        callTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                CallNotifyUtils.cancelNotification(AppUtils.getApplicationContext());
            }
        }, 60 * 1000);
    }

    /**
     * Set in showFloatingView. onDurationChanged pushes time updates only while this is set and
     * floatingView exists.
     */
    private boolean floatingShown;
    private VoiceFloatingView floatingView;

    /**
     * Calls close() on every tracked activity that implements Dismissible and leaves the others
     * alone. requestPendingCall uses it before opening a pending call page.
     */
    public static void closeAllPages() {
        for (Activity activity : BaseApp.getActivities()) {
            if (activity instanceof Dismissible) {
                Dismissible closeable = ((Dismissible) activity);
                closeable.close();
            }
        }
    }

    /**
     * Call id sent to getRequestCall. It is 0 when the check comes from the app returning to the
     * foreground, and the event's id for a CallUpEvent. It is compared with the server's
     * lastCallId to decide whether a cancel event is posted first.
     */
    private int pendingCallId = 0;

    /**
     * Asks the server whether a call is waiting and, if so, opens the call page. It returns early
     * when the user is not logged in, when a call page is the top activity, or when a call is
     * already marked as showing. The request runs on the io scheduler and its result is handled on
     * the main thread.
     */
    private void requestPendingCall() {
        //判断是否登录
        if (!UserPrefs.getInstance().logged) {
            return;
        }
        // The top activity reference may hold null; instanceof is false for null, so a null
        // activity passes this check.
        Activity activity = BaseApp.getTopActivityRef().get();
        //判断是否是聊天页面
        if (activity instanceof ChatCallActivity) {
            return;
        }
        //判断是否有通话正在显示
        if (ChatCallManger.getInstance().isShowing()) {
            return;
        }
        //判断服务是否在运行
        final boolean isCallServiceRunning = AppVersionUtils.isServiceRunning(activity, CallService.class);
        Log.d(TAG, "getRequestCall: ---logIdddd-------" + pendingCallId);

        CallApi.getInstance().getRequestCall(pendingCallId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<OVORequestCallModel>() {
                    @Override
                    public void onNext(OVORequestCallModel ovoRequestCallModel) {
                        DebugLog.e(TAG, "ActivityResumeEvent ovoRequestCallModel --- " + ovoRequestCallModel.uid);
                        DebugLog.e(TAG, "ActivityResumeEvent ovoRequestCallModel.toString --- " + ovoRequestCallModel);
                        // A non-zero lastCallId from the server overwrites the manager's logId;
                        // zero keeps the existing value.
                        if (ovoRequestCallModel.lastCallId!=0) {
                            ChatCallManger.getInstance().logId = ovoRequestCallModel.lastCallId;
                        }
                        // Service-not-running branch: if uid > 0, every Dismissible page is closed
                        // and a pending call page opens for uid, with type == 0 as the flag.
                        // Otherwise nothing happens.
                        if (!isCallServiceRunning) {
                            if (ovoRequestCallModel.uid > 0) {
                                closeAllPages();
                                int type = ovoRequestCallModel.type;
                                ChatCallActivity.startPending(
                                        CallService.this,
                                        "" + ovoRequestCallModel.uid,
                                        3,
                                        type == 0,
                                        ovoRequestCallModel.rtcType,
                                        ovoRequestCallModel.vipLevel,
                                        ovoRequestCallModel.mbId,ovoRequestCallModel.fee);
                                return;
                            }
                        } else {
                            // Running branch: the waiting call is described by the last* fields,
                            // while uid (jumpUid) names the user carried in the CallCancelEvents
                            // below.
                            int lastType = ovoRequestCallModel.lastType;
                            int lastFromUid = ovoRequestCallModel.lastFromUid;
                            int lastCallId = ovoRequestCallModel.lastCallId;
                            int jumpUid = ovoRequestCallModel.uid;
                            // Without a positive uid there is nothing to jump to, so no event is
                            // posted and no page opens.
                            if (jumpUid<=0) {
                                return;
                            }
                            // lastFromUid == 0: only CallCancelEvent(true, ...) is posted, and
                            // EmptyMarkerEleven too when the manager is in a room. No call page is
                            // opened on this path.
                            if (lastFromUid == 0) {
                                Log.d("TAG", "onNext: ------推送通话--因为没有待接听的通话，只要跳转就行--");
                                EventBus.getDefault().post(new CallCancelEvent(true, String.valueOf(jumpUid),ovoRequestCallModel.callTime,ovoRequestCallModel.type));
                                if (ChatCallManger.getInstance().isInRoom()) {
                                    Log.d("TAG", "onNext: --callService----推送通话--正在接听，需要最小化--");
                                    EventBus.getDefault().post(new EmptyMarkerEleven());
                                }
                            } else {
                                // Empty callTime: when pendingCallId equals lastCallId, the page
                                // opens with no cancel event. Otherwise CallCancelEvent(false,
                                // ...) is posted first. Example: a foreground check sends
                                // pendingCallId 0 and the server answers lastCallId 15, so they
                                // mismatch and the event is posted. A CallUpEvent with id 15
                                // matches, so no event is posted.
                                if (ovoRequestCallModel.callTime.isEmpty()) {
                                    Log.d("TAG", "onNext: -------推送通话--跳转私信页，不展示弹窗");
                                    if (pendingCallId == lastCallId) {
                                        // All three guards run before each startPending: the top
                                        // activity, the manager's showing flag, and a scan of the
                                        // whole activity stack. This keeps a second call page from
                                        // opening.
                                        if (activity instanceof ChatCallActivity) {
                                            return;
                                        }
                                        if (ChatCallManger.getInstance().isShowing()) {
                                            return;
                                        }
                                        if (isCallPageShowing()) {
                                            return;
                                        }
                                        // The page is opened for lastFromUid and lastType, the
                                        // waiting caller's values, not for jumpUid.
                                        ChatCallActivity.startPending(
                                                CallService.this,
                                                String.valueOf(lastFromUid),
                                                3,
                                                lastType == 0,
                                                ovoRequestCallModel.rtcType,
                                                ovoRequestCallModel.vipLevel,
                                                ovoRequestCallModel.mbId,ovoRequestCallModel.fee);
                                    } else {
                                        EventBus.getDefault().post(new CallCancelEvent(false, String.valueOf(jumpUid),ovoRequestCallModel.callTime,ovoRequestCallModel.type));
                                        if (activity instanceof ChatCallActivity) {
                                            return;
                                        }
                                        if (ChatCallManger.getInstance().isShowing()) {
                                            return;
                                        }
                                        if (isCallPageShowing()) {
                                            return;
                                        }
                                        ChatCallActivity.startPending(
                                                CallService.this,
                                                String.valueOf(lastFromUid),
                                                3,
                                                lastType == 0,
                                                ovoRequestCallModel.rtcType,
                                                ovoRequestCallModel.vipLevel,
                                                ovoRequestCallModel.mbId,ovoRequestCallModel.fee);
                                    }
                                } else {
                                    // Non-empty callTime: CallCancelEvent(true, ...) is posted
                                    // unconditionally, then the same three guards run before the
                                    // page opens for lastFromUid.
                                    Log.d("TAG", "onNext: ------推送通话--有待接听的通话，需要跳转和展示通话页面--jumpUid:" + jumpUid + ",callTime:" + ovoRequestCallModel.callTime + ",type:" + lastType);
                                    EventBus.getDefault().post(new CallCancelEvent(true, String.valueOf(jumpUid),  ovoRequestCallModel.callTime,ovoRequestCallModel.type));
                                    if (activity instanceof ChatCallActivity) {
                                        Log.d("TAG", "onNext: ------推送通话--activity is ChatCallActivity--");
                                        return;
                                    }
                                    if (ChatCallManger.getInstance().isShowing()) {
                                        return;
                                    }
                                    if (isCallPageShowing()) {
                                        return;
                                    }
                                    ChatCallActivity.startPending(
                                            CallService.this,
                                            String.valueOf(lastFromUid),
                                            3,
                                            lastType == 0,
                                            ovoRequestCallModel.rtcType,
                                            ovoRequestCallModel.vipLevel,
                                            ovoRequestCallModel.mbId,ovoRequestCallModel.fee);
                                }
                            }

                        }

                    }
                });
    }

    /**
     * Shared handler for the "requestCall" and "onAutoCall" messages. It stores the receive time
     * in milliseconds and copies vipLevel, mbId and logId into ChatCallManger. It arms the
     * 60-second timeout, then either posts a notification when the app is in the background or
     * opens the incoming call page. Any exception is caught and only logged, so a bad message
     * cannot crash the service.
     */
    private void handleIncomingCall(Message2 message, RequestCallResult requestCallResult) {
        try {
            UserPrefs.getInstance().saveReceiveCallTime(String.valueOf(System.currentTimeMillis()));
            // TextUtils.equals returns false for a null source, so only the exact text "auto"
            // marks an auto call.
            boolean isAutoCall = TextUtils.equals(requestCallResult.data.source, "auto");

            if (requestCallResult.data != null) {
                ChatCallManger.getInstance().vipLevel = requestCallResult.data.vipLevel;
                ChatCallManger.getInstance().mbId = requestCallResult.data.mbId;
                ChatCallManger.getInstance().logId = requestCallResult.data.logId;
                // For auto calls the server's autoId is kept in reservedIndex.
                if (isAutoCall) {
                    ChatCallManger.getInstance().reservedIndex = requestCallResult.data.autoId;
                }
                if (requestCallResult.data.type == 0) {
                    // For type 0 the source sets reservedCounter: "dating" gives 2 and "match"
                    // gives 3. An empty source or "auto" resets it to 0. Any other source,
                    // including null, leaves the previous value unchanged. Example: source "match"
                    // gives 3; source "auto" falls into the else branch and gives 0.
                    if (!("").equals(requestCallResult.data.source) && !isAutoCall) {
                        if ("dating".equals(requestCallResult.data.source)) {
                            ChatCallManger.getInstance().reservedCounter = 2;
                        } else if ("match".equals(requestCallResult.data.source)) {
                            ChatCallManger.getInstance().reservedCounter = 3;
                        }
                    } else {
                        ChatCallManger.getInstance().reservedCounter = 0;
                    }

                }
            }


            //自动拨打计时器
            startCallTimeout();


            // The timeout is armed before this check. So when a call page is already on top, the
            // timeout still runs but no notification or second page is produced.
            Activity activity = BaseApp.getTopActivityRef().get();
            if (activity instanceof ChatCallActivity) {
                return;
            }

            final boolean isCallerCallMe = requestCallResult.data.type == 0;

            // The app counts as backgrounded when no activities are tracked or none is in the
            // foreground. Then a system notification carries the peer uid, nickname, flag, rtcType
            // and the current logId.
            if (BaseApp.getActivities().isEmpty()
                    || BaseApp.foregroundCount < 1) {

                String showUid = requestCallResult.data.uid + "";
                CallNotifyUtils.showIncomingCallNotification(CallService.this,
                        showUid,
                        requestCallResult.data.nickname,
                        isCallerCallMe,
                        requestCallResult.data.rtcType,
                        ChatCallManger.getInstance().logId);
            } else {
                boolean finalActive = isCallerCallMe;
                // rtcType 0 delays the page by 1000 ms, and other types open it without delay.
                // Posting to the main looper keeps the activity start on the main thread even when
                // the delay is 0.
                long delayMillis = requestCallResult.data.rtcType == 0
                        ? 1000
                        : 0;
                new Handler(Looper.getMainLooper())
                        .postDelayed(() -> startCallPage(requestCallResult, finalActive),
                                delayMillis);
            }
        } catch (Exception e) {
            DebugLog.e(TAG, "handleIncomingCall error: " + e.getMessage());
        }
    }


    /**
     * Registers this service with MessageCenter and subscribes four message names, each owned by
     * this service. Finally it adds itself as a call-state listener. It runs once from onCreate,
     * and onDestroy undoes the MessageCenter registration and the listener.
     */
    private void initCallListeners() {
        MessageCenter.getInstance().register(this);

        DebugLog.e(TAG, "initCallLisenter -------");
        //普通发起呼叫
        MessageCenter.getInstance()
                .subscribeFor(
                        new JsonMessageListener<RequestCallResult>(RequestCallResult.class) {
                            @Override
                            public void onTypedMessage(Message2 message, RequestCallResult requestCallResult) {
                                DebugLog.info(TAG, "onMessageReceive: CMD_REQUEST_CALL: 接收到来电（未接通）");
                                handleIncomingCall(message, requestCallResult);
                            }
                        },

                        "requestCall",
                        this);


        //自动拨打电话
        MessageCenter.getInstance()
                .subscribeFor(
                        new JsonMessageListener<RequestCallResult>(RequestCallResult.class) {
                            @Override
                            public void onTypedMessage(Message2 message, RequestCallResult requestCallResult) {
                                DebugLog.info(TAG, "onMessageReceive: CMD_ON_AUTO_CALL: 接收到自动（系统）拨打来电");
                                handleIncomingCall(message, requestCallResult);
                            }
                        },

                        "onAutoCall",
                        this);


        //恢复未完成的通话
        MessageCenter.getInstance()
                .subscribeFor(
                        new JsonMessageListener<OnCallResumeResult>(OnCallResumeResult.class) {
                            @Override
                            public void onTypedMessage(Message2 message, OnCallResumeResult data) {
                                DebugLog.info(TAG, "onMessageReceive: CMD_ON_CALL_RESUME: ");
                                // Resuming is skipped when a call page is on top or a call is
                                // already showing. A message with null data is also ignored. The
                                // page opens only after the microphone permission is granted.
                                Activity topActivity = (Activity) BaseApp.getTopActivityRef().get();
                                if (topActivity instanceof ChatCallActivity
                                        || ChatCallManger.getInstance().isShowing()) {
                                    //如果处于通话中，或者通话页面处于显示的状态，就不再处理
                                    return;
                                }
                                if (data.getData() != null) {
                                    ChatCallManger.getInstance().vipLevel = data.getData().getVipLevel();
                                    ChatCallManger.getInstance().mbId = data.getData().getMbId();
                                    requestRecordAudioPermission(data);
                                }
                            }
                        },
                        "onCallResume",
                        this);

        //取消通话
        MessageCenter.getInstance()
                .subscribeFor(
                        new JsonMessageListener<OnRefuseCallResult>(OnRefuseCallResult.class) {
                            // When the app is in the background, a CallMessageEvent is posted with
                            // the caller's uid and a cancel tip. type 0 selects the video text. In
                            // every case the timeout timer is stopped and the incoming
                            // notification is cleared.
                            @Override
                            public void onTypedMessage(Message2 message, OnRefuseCallResult onRefuseCallResult) {
                                //如果在后台界面，则弹出挂断的弹窗
                                if (
                                        BaseApp.getActivities().isEmpty() || BaseApp.foregroundCount < 1) {
                                    DebugLog.info(TAG, "onMessageReceive: CMD_CANCEL_CALL: 来电被拨出方取消（未接通）");
                                    final boolean isCallerCallMe = onRefuseCallResult.data.type == 0;
                                    final String tip =
                                            AppUtils.getApplicationContext()
                                                    .getString(isCallerCallMe ? R.string.video_call_cancelled : R.string.voice_call_cancelled);

                                    EventBus.getDefault()
                                            .post(new CallMessageEvent("" + onRefuseCallResult.data.uid,
                                                    UserInfoConfig.getInstance().id,
                                                    tip,
                                                    isCallerCallMe,
                                                    false,
                                                    ChatCallManger.getInstance().vipLevel,
                                                    ChatCallManger.getInstance().mbId,
                                                    CallExtraKeys.CANCEL_CALL_OR_ON_CANCEL_CALL_EXTRA));
                                }

                                // Cancelling and nulling the timer keeps the 60-second task from
                                // running later and lets a second cancel see no timer.
                                if (callTimer != null) {
                                    callTimer.cancel();
                                    callTimer = null;
                                }
                                CallNotifyUtils.cancelNotification(AppUtils.getApplicationContext());
                            }
                        },
                        "cancelCall",
                        this);

        ChatCallManger.getInstance().addCallListener(this);
    }


    /**
     * Opens the incoming call screen for the caller's uid as a String with mode 3. The remaining
     * fields are copied straight from the message.
     */
    private void startCallPage(RequestCallResult requestCallResult, boolean isCallerCallMe) {
        String showUid = requestCallResult.data.uid + "";
        ChatCallActivity.startIncoming(CallService.this,
                showUid,
                3,
                isCallerCallMe,
                requestCallResult.data.vipLevel,
                requestCallResult.data.mbId,
                requestCallResult.data.fee,
                requestCallResult.data.source,
                requestCallResult.data.nickname);
    }

    /**
     * Removes the window and drops the reference, so the next showFloatingView builds a new
     * window. Its click listener then captures the views current at that time.
     */
    private void releaseFloatingView(Long aLong) throws Exception {
        if (floatingView != null) {
            floatingView.remove();
            floatingView = null;
        }

    }

    /**
     * Resetting pendingCallId to 0 makes a foreground-triggered query match only a server
     * lastCallId of 0. So in the empty-callTime case a cancel event is posted whenever lastCallId
     * is non-zero.
     */
    private void checkPendingCall() {
        pendingCallId = 0;
        requestPendingCall();
    }

    /**
     * The granted-permission list is not consulted; any grant leads straight to the resumed page.
     */
    private void onRecordPermissionGranted(OnCallResumeResult result, List list) {
        resumeCallPage(result);
    }

    /**
     * Clicks are ignored while the window is being dragged or when there is no peer uid. Otherwise
     * the showing flag is cleared and, when shouldUseRemoteUid() is true, the local preview is
     * paused and detached. The call page reopens with the room id, duration 0 and flag false. The
     * window is then hidden rather than removed, so showFloatingView can re-show the same
     * instance.
     */
    private void onFloatingViewClick(TXCloudVideoView remoteView, CallPreviewView localView, View view) {
        if (floatingView.isDragging() || TextUtils.isEmpty(ChatCallManger.getInstance().getPeerUid())) {
            return;
        }
        ChatCallManger.getInstance().setShowing(false);
        if (ChatCallManger.getInstance().shouldUseRemoteUid()) {
            if (remoteView != null) {
                floatingView.getTXCloudVideoView();
            }
            if (localView != null) {
                localView.onPause();
                floatingView.getLayoutVideo().removeView(localView.get());
            }
        }
        ChatCallActivity.startResumed(this,
                ChatCallManger.getInstance().getPeerUid(),
                1,
                ChatCallManger.getInstance().getRoomId(),
                0L,
                false,
                ChatCallManger.getInstance().isVideoCall(),
                ChatCallManger.getInstance().rtcType);
        floatingView.hide();
    }

    /**
     * Runs on each duration tick. The notification title becomes the base title, a space, and the
     * formatted time.
     */
    @Override
    public void onDurationChanged(String formatedTime) {
        notificationHelper.updateTitle(getString(R.string.call_notification_title) + " " + formatedTime);
        if (floatingShown && floatingView != null) {
            // View.post queues the text update on the UI thread that owns the floating view.
            floatingView.post(() -> updateFloatingCallTime(formatedTime));
        }
    }

    private void updateFloatingCallTime(String formatedTime) {
        floatingView.setCallTime(formatedTime);
    }

    /**
     * Scans every tracked activity, not only the top one, and stops at the first ChatCallActivity,
     * so the result stays true. An empty list gives false.
     */
    public boolean isCallPageShowing() {
        List<Activity> activities = BaseApp.getActivities();
        Activity activity = (Activity) BaseApp.getTopActivityRef().get();
        boolean isCallPageShowing=false;
        for (int i = 0; i < activities.size(); i++) {
            isCallPageShowing= activities.get(i) instanceof ChatCallActivity;
            if (isCallPageShowing){
                break;
            }
        }
        return isCallPageShowing;
    }

    @Override
    public void onRemoteVideoChanged(String remoteUid, boolean available) {
        // Acts only while the call is showing and a floating window exists. When video becomes
        // available the current remote view is set again; when it is lost, startRemoteView2 is
        // called with the remote uid and the same view.
        if (ChatCallManger.getInstance().isShowing() && floatingView != null) {
            if (available) {
                ChatCallManger.getInstance().setRemoteView(ChatCallManger.getInstance().remoteView);
            } else {
                ChatCallManger.getInstance().startRemoteView2(remoteUid, ChatCallManger.getInstance().remoteView);
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Message listeners are registered before EventBus, and the notification helper is built
        // last with the base title. Duration callbacks need that helper to exist.
        super.onCreate();
        initCallListeners();
        EventBus.getDefault().register(this);

        DebugLog.e(TAG, "-------CallService启动成功---------");
        notificationHelper = new CallNotification(
                this,
                getString(R.string.call_notification_title)
        );

    }


    @Override
    public void onDestroy() {
        DebugLog.e(TAG, "onDestroy ----CallService---");
        // Unregisters from both buses and the call listener so no callback reaches a destroyed
        // service. It also clears the incoming notification and removes any floating window.
        super.onDestroy();
        MessageCenter.getInstance().unregister(this);
        EventBus.getDefault().unregister(this);

        CallNotifyUtils.cancelNotification(AppUtils.getApplicationContext());
        ChatCallManger.getInstance().removeCallListener(this);
        if (floatingView != null) {
            floatingView.remove();
        }
        // stopForeground is called only on Android 8.0 and later; passing true also removes the
        // foreground notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
    }


    /**
     * Delivered on the main thread because showFloatingView reparents views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowFloatingEvent event) {
        showFloatingView();
    }

    /**
     * With no threadMode, EventBus uses its default POSTING mode, so this runs on whatever thread
     * posted the event. It stops the incoming-call timeout.
     */
    @Subscribe
    public void onMainEvent(EmptyMarkerFour event) {
        if (callTimer != null) {
            callTimer.cancel();
            callTimer = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: ----------");
        // START_STICKY lets the system recreate the service after killing it, possibly with a null
        // intent, which is why the intent is checked for null first.
        if (intent != null && intent.getBooleanExtra(extraShowFloating, false)) {
            showFloatingView();
        }
        return START_STICKY;
    }

    @Override
    public void onTipMessage(String msg) {

    }

    @Override
    public void onMissCoin(String originData) {

    }

    @Override
    public void onCallReset() {
        // The call notification is cleared at once. A floating window is first told the call ended
        // and is removed 2 seconds later on the main thread, and any error from that timer is
        // swallowed. Manager state is reset immediately, while the window stays visible for those
        // 2 seconds.
        notificationHelper.cancelNotification();
        if (floatingView != null) {
            floatingView.onCallEnd();
            io.reactivex.Observable.timer(2, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        releaseFloatingView(aLong);
                    }, throwable -> {
                    });
        }
        ChatCallManger.getInstance().setShowing(false);
        ChatCallManger.getInstance().release();
        ChatCallManger.getInstance().setCameraPreview(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(OnAppFrontEventAtOnce event) {
        //检查pendingCall
        new Handler().postDelayed(() -> checkPendingCall(), 1000);
    }

    @Override
    public boolean onStopMessage(int type, String msg) {
        // Type 1 shows the message as a toast and reports it as handled by returning true; every
        // other type returns false.
        if (type == 1) {
            AppUtils.showTextToast(msg);
            return true;
        }
        return false;
    }

    /**
     * 检查pendingcall
     */
    @Subscribe
    public void onMainEvent(CallUpEvent event) {
        // The event's call id is kept so the server's lastCallId can be matched against it. The
        // default POSTING mode runs this on the poster's thread, but the request's result is still
        // observed on the main thread.
        pendingCallId = event.getCallId();
        requestPendingCall();
    }
}
