/*
 * A single shared instance coordinates one-on-one voice and video calls. It turns message-center
 * commands into EventBus events and typed handlers, joins the TRTC room, runs a 20-second
 * heartbeat and a one-second duration timer, and passes state changes to registered
 * CallStateListener objects. A call usually flows like this: dialCall sends the request, the
 * onRequestCall result opens the call page, and startCall(roomId, rtcType) enters the room and
 * starts both timers. A stop command, a local hang-up or the remote user leaving the room then
 * leads to onCallEnded, which stops the timers and tells the listeners. Fields such as inRoom,
 * showing and durationSeconds are shared by timer threads, message callbacks and UI calls, and
 * release() uses inRoom and showing to decide how much to tear down.
 */
package com.calridex.audiochat.onevone.common;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.lormedex.calridex.ui.dialog.CommonDialogs;

import com.lormedex.calridex.event.CallMessageEvent;
import com.lormedex.calridex.event.CallRefreshEvent;
import com.lormedex.calridex.events.VdRewardEvent;
import com.calridex.audiochat.onevone.activity.ChatCallActivity;
import com.calridex.audiochat.onevone.call.CallSignal;
import com.calridex.audiochat.onevone.fragment.VideoCallRunningFragment;
import com.calridex.audiochat.onevone.callevent.AcceptCallEvent;
import com.calridex.audiochat.onevone.callevent.CallConstants;
import com.calridex.audiochat.onevone.callevent.OnAcceptCallEvent;
import com.calridex.audiochat.onevone.callevent.OnCancelCallEvent;
import com.calridex.audiochat.onevone.callevent.OnRefuseCallEvent;
import com.calridex.audiochat.onevone.callevent.OnCallResumeEvent;
import com.calridex.audiochat.onevone.callevent.OnRequestCallEvent;
import com.calridex.audiochat.onevone.callevent.OnStopCallEvent;
import com.calridex.audiochat.onevone.callevent.RequestCallEvent;
import com.calridex.audiochat.onevone.callevent.StopCallEvent;
import com.calridex.audiochat.onevone.callevent.RefuseCallEvent;
import com.calridex.audiochat.onevone.models.AcceptCallResult;
import com.calridex.audiochat.onevone.models.OVOAcceptCallModel;
import com.calridex.audiochat.onevone.models.OVOOnAcceptCallModel;
import com.calridex.audiochat.onevone.models.OVOOnCancelCallModel;
import com.calridex.audiochat.onevone.models.OVOOnRefuseCallModel;
import com.calridex.audiochat.onevone.models.OVORefuseCallModel;
import com.calridex.audiochat.onevone.models.OVOOnCallResumeModel;
import com.calridex.audiochat.onevone.models.OVOOnRequestCallModel;
import com.calridex.audiochat.onevone.models.OVOOnStopCallModel;
import com.calridex.audiochat.onevone.models.OVORequestCallModel;
import com.calridex.audiochat.onevone.models.OVOStopCallModel;
import com.calridex.audiochat.onevone.models.OnMissCoinResult;
import com.calridex.audiochat.onevone.models.OnRequestCall;
import com.calridex.audiochat.onevone.models.OnStopCallResult;
import com.calridex.audiochat.onevone.service.CallService;
import com.calridex.audiochat.onevone.viewmodel.TrtcCallManager;
import com.calridex.audiochat.onevone.preview.CallPreviewView;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.prefs.UserPrefs;
import com.gj.basemodule.utils.AppVersionUtils;
import com.gj.basemodule.utils.AutoDialUtils;
import com.gj.basemodule.utils.FragmentUtils;
import com.gj.basemodule.utils.TimeUtils;
import com.gj.basemodule.utils.TimerManager;
import com.gj.basemodule.websocket.service.SocketManager;
import com.zenlemex.chatpay.common.ui.ChatPayDialog;
import com.zenlemex.login.model.MFConfig;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudListener;

import org.jetbrains.annotations.NotNull;

import image.loader.log.DebugLog;

import app.res.main.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.zenlemex.core.message.JsonMessageListener;
import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.util.AppUtils;

/**
 * Process-wide call state holder reached through getInstance(); the private constructor registers
 * it with both MessageCenter and EventBus, so it keeps receiving commands and events for as long
 * as the process lives.
 */
public class ChatCallManger {

    private static final String TAG = "ChatCallManger";

    /**
     * Call log id taken from the latest successful onRequestCall result whose data is present.
     */
    public int logId = 0;

    /**
     * Created lazily in getInstance() under double-checked locking on the class object.
     */
    private static ChatCallManger instance;

    /**
     * Restores camera on, front camera, microphone on and the speaker flag (stored in
     * videoEnabled) to true. init() and release() call it so that a new call does not inherit the
     * previous call's toggles.
     */
    private void resetToggles() {
        cameraEnabled = true;
        frontCamera = true;
        audioEnabled = true;
        videoEnabled = true;
    }

    /**
     *  控制通话相关参数
     */
    private boolean inRoom;          // 是否在房间中
    /**
     * cameraEnabled, frontCamera, audioEnabled and videoEnabled all start true and are only reset
     * to true again through resetToggles().
     */
    private boolean cameraEnabled = true;
    private boolean frontCamera = true;
    private boolean audioEnabled = true;
    private boolean videoEnabled = true;

    /**
     * 当前状态信息
     */
    private boolean videoCall = false;        // 是视频通话
    /**
     * Starts at 1 and is reset to 1 after each call. The duration timer overwrites it with whole
     * elapsed seconds, and setRemainTime can seed it while not in a room.
     */
    private long durationSeconds = 1;         // 通话时长 单位：秒
    /**
     * Set by the onMissCoin command and cleared by dismissMissCoin(true) or by entering a
     * different room in startCall.
     */
    private boolean insufficientBalance;      // 余额不足
    /**
     * Also forwarded to SocketManager by setShowing. release() skips the timer and state reset
     * while this is true.
     */
    private boolean showing;                  // 页面显示中
    private boolean callEnded;                // 通话已结束

    private long startTime;                   // 开始时间

    /**
     * Compared in startCall so that a repeated start for the same room only re-binds the remote
     * video and does not rejoin.
     */
    private int roomId;                       // 房间号
    private String peerUid;                   // 对话人
    private boolean fromCaller;               // 是否主动拨打

    /**
     * 聊天会员等级
     */
    public int vipLevel = 0;
    public int mbId = 0;
    /**
     * RTC引擎类型
     */
    public int rtcType = 0;

    /**
     * Remote and local render targets kept so that later calls such as updatePlayView2 or
     * setCameraPreview can act on them; release() clears both when not in a room.
     */
    public TXCloudVideoView remoteView;  //对方的View
    public CallPreviewView previewView;   //自己的View
    public int reservedCounter = 0;
    public int reservedIndex = 0;
    public boolean unusedFlag = false;
    private Timer retryTimer;

    /**
     * Uid of a dial this client started. The onRequestCall handler ignores results while it is
     * null and clears it after handling one.
     */
    private String pendingUid;
    /**
     * TRTC user id of the peer, recorded when it enters the room or when its video becomes
     * available. startCall and updatePlayView2 use it to bind the remote view.
     */
    private String remoteUserId;
    private String fallbackRemoteUid;

    private Timer callHeartbeatTimer;   // 心跳
    private Timer durationTimer;        // 通话时间
    /**
     * Weak so that this long-lived singleton does not keep a finished activity alive; every use
     * checks get() or instanceof before relying on it.
     */
    private WeakReference<BaseMFragmentActivity> activityRef;
    public boolean pending = false;
    /**
     * Guards registerMessageHandlers against subscribing twice. release() sets it false after
     * unregistering, which is why dialCall and acceptCall register again when it is false.
     */
    private boolean registered = false;    // 注册消息

    /**
     * One payment dialog created in the constructor and reused for every insufficient-balance
     * result (errno "101") of a dial.
     */
    private com.zenlemex.chatpay.common.ui.ChatPayDialog chargeDialog;

    /**
     * 通话状态回调
     */
    private List<CallStateListener> callListeners;
    private int pendingMode;

    /**
     * The handlers are registered before EventBus registration, so command subscriptions exist as
     * soon as the instance is first obtained.
     */
    private ChatCallManger() {
        registerMessageHandlers();
        EventBus.getDefault().register(this);
        chargeDialog = new ChatPayDialog();
    }

    /**
     * The null check outside the lock keeps later calls from locking; the second check inside the
     * lock stops two threads from each building an instance.
     */
    public static ChatCallManger getInstance() {
        if (instance == null) {
            synchronized (ChatCallManger.class) {
                if (instance == null) {
                    instance = new ChatCallManger();
                }
            }
        }
        return instance;
    }

    // 设置对话人
    public void setCallInfo(String toUid, boolean isFrom) {
        peerUid = toUid;
        fromCaller = isFrom;
    }

    /**
     * 注册所有的消息处理
     */
    public void registerMessageHandlers() {
        // Returns early once registered, so calling this from initCall, dialCall, dialCallAuto or
        // acceptCall never adds duplicate subscriptions.
        if (registered) {
            return;
        }
        // Every subscription below passes this instance as its owner, which lets release() drop
        // them all with a single unregister(this).
        MessageCenter.getInstance().register(this);
        registerRequestCallHandler();

        // 通话消息转为 EventBus 事件（callevent），由通话页处理应答、拒接、取消
        postEvents(CallConstants.REQUEST_CALL_EVENT, OVORequestCallModel.class, RequestCallEvent::new);
        // Each line maps one command name to a data model and an event constructor; postEvents
        // posts the event only for successful payloads.
        postEvents(CallConstants.ON_REQUEST_CALL_EVENT, OVOOnRequestCallModel.class, OnRequestCallEvent::new);
        postEvents(CallConstants.STOP_CALL_EVENT, OVOStopCallModel.class, StopCallEvent::new);
        postEvents(CallConstants.ON_STOP_CALL_EVENT, OVOOnStopCallModel.class, OnStopCallEvent::new);
        postEvents(CallConstants.ON_CALL_RESUME_EVENT, OVOOnCallResumeModel.class, OnCallResumeEvent::new);
        postEvents(CallConstants.ACCEPT_CALL_EVENT, OVOAcceptCallModel.class, AcceptCallEvent::new);
        postEvents(CallConstants.ON_ACCEPT_CALL_EVENT, OVOOnAcceptCallModel.class, OnAcceptCallEvent::new);
        postEvents(CallConstants.REFUSE_CALL_EVENT, OVORefuseCallModel.class, RefuseCallEvent::new);
        postEvents(CallConstants.ON_REFUSE_CALL_EVENT, OVOOnRefuseCallModel.class, OnRefuseCallEvent::new);
        postEvents(CallConstants.ON_CANCEL_CALL_EVENT, OVOOnCancelCallModel.class, OnCancelCallEvent::new);

        // 通话被对方挂断
        MessageCenter.getInstance().subscribeFor(new JsonMessageListener<OnStopCallResult>(OnStopCallResult.class) {
            @Override
            public void onTypedMessage(Message2 message, OnStopCallResult onStopCallResult) {
                // Handles the "stopCall" command: the peer or the server ended a connected call.
                // It shows a tip based on model.type, then ends the call locally.
                DebugLog.log(TAG, "onMessageReceive: CMD_STOP_CALL: 通话被对方挂断（已接通）");

                OVOStopCallModel model = onStopCallResult.data;
                DebugLog.debug(TAG, "收到stopCall的cmd:" + (model != null ? "" + model.logId : ""), true);
                // With no data there is nothing to report, and the call state is left untouched
                // because onCallEnded is never reached.
                if (model == null) {
                    return;
                }

                // Reward state is updated before any UI tip so that listeners reacting to the stop
                // see the new reward flag.
                applyVdReward(model);

                // Types 0, 1 and 2 each choose a tip; any other type shows nothing but still ends
                // the call below.
                switch (model.type) {
                    case 1:
                        if (callListeners != null && callListeners.size() > 0) {
                            for (CallStateListener callStateListener : callListeners) {
                                callStateListener.onStopMessage(0, AppUtils.getFormattedString(R.string.stop_call_type_one_tip));
                            }
                        } else {
                            AppUtils.showToastRes(R.string.stop_call_type_one_tip);
                        }
                        break;
                    case 2:
                        // 有监听处理后不再通知其余监听
                        if (callListeners != null && callListeners.size() > 0) {
                            // Unlike the other types, the loop stops at the first listener that
                            // returns true. For example, if the first of two listeners returns
                            // true, the second never receives this message.
                            for (CallStateListener callStateListener : callListeners) {
                                if (callStateListener.onStopMessage(1, AppUtils.getFormattedString(R.string.stop_call_type_two_tip))) {
                                    break;
                                }
                            }
                        } else {
                            AppUtils.showToastRes(R.string.stop_call_type_two_tip);
                        }
                        break;
                    case 0:
                        // Stops caused by "phone" or "timeout" end the call silently; every other
                        // extra value shows the peer hang-up tip.
                        if ("phone".equals(model.extra) || "timeout".equals(model.extra)) {
                            // 不提示
                        } else {
                            if (callListeners != null && callListeners.size() > 0) {
                                for (CallStateListener callStateListener : callListeners) {
                                    callStateListener.onStopMessage(0, AppUtils.getFormattedString(R.string.peer_hang_up_tip));
                                }
                            } else {
                                AppUtils.showToastRes(R.string.peer_hang_up_tip);
                            }
                        }
                        break;
                }

                // Ending the call before posting the record message means timers have stopped and
                // listeners have reset before the chat record event goes out.
                onCallEnded();
                // 挂断电话后的提示信息
                postCallMessage(model);

                // 重置自动拨号
                TimerManager.getInstance().configureSpecialInterval(AutoDialUtils.getDialInterval())
                        .restartTimer();
            }
        }, "stopCall", this);

        // 通话被自己挂断
        MessageCenter.getInstance().subscribeFor(new JsonMessageListener<OnStopCallResult>(OnStopCallResult.class) {
            @Override
            public void onTypedMessage(Message2 message, OnStopCallResult onStopCallResult) {
                // Handles the "onStopCall" command, which confirms a hang-up made by this user.
                DebugLog.log(TAG, "onMessageReceive: CMD_ON_STOP_CALL: 本人主动挂断电话（已接通）");

                OVOStopCallModel data = onStopCallResult.data;
                DebugLog.debug(TAG, "收到onStopCall的cmd:" + (data != null ? "" + data.logId : ""), true);

                // Called even when data is null, so the local call always ends on this command.
                onCallEnded();
                if (data != null) {
                    // 挂断电话后的提示信息
                    postCallMessage(data);
                    applyVdReward(data);
                }

                // A zero duration counts as a call that never connected and picks the cancel tip.
                // For example, duration 0 shows call_cancel_tip, while duration 35 shows
                // call_hang_up_tip.
                boolean missCall = (data == null || data.duration == 0);
                // A null payload still shows a tip (the cancel tip, since missCall is true); only
                // "phone" or "timeout" extras suppress it.
                if (data == null || !("phone".equals(data.extra) || "timeout".equals(data.extra))) {
                    if (callListeners != null && callListeners.size() > 0) {
                        for (CallStateListener callStateListener : callListeners) {
                            callStateListener.onStopMessage(0,
                                    AppUtils.getFormattedString(missCall ? R.string.call_cancel_tip : R.string.call_hang_up_tip));
                        }
                    } else {
                        AppUtils.showToastRes(missCall ? R.string.call_cancel_tip : R.string.call_hang_up_tip);
                    }
                }
                // 重置自动拨号
                TimerManager.getInstance().configureSpecialInterval(AutoDialUtils.getDialInterval())
                        .restartTimer();
            }
        }, "onStopCall", this);

        // 余额不足
        MessageCenter.getInstance().subscribeFor(new JsonMessageListener<OnMissCoinResult>(OnMissCoinResult.class) {
            @Override
            public void onTypedMessage(Message2 message, OnMissCoinResult onMissCoinResult) {
                DebugLog.log(TAG, "onMessageReceive: CMD_ON_MISS_COIN:余额不足");
                // The flag is set even when no listener is attached, so a page opened later can
                // read it through isInsufficientBalance().
                insufficientBalance = true;
                if (callListeners != null && callListeners.size() > 0) {
                    for (CallStateListener callStateListener : callListeners) {
                        callStateListener.onMissCoin(onMissCoinResult.msg);
                    }
                }
            }
        }, "onMissCoin", this);

        // Set last, after every subscription above has been made.
        registered = true;
    }

    /**
     * 成功（errno 0）的 cmd 消息，以其 data 发出 EventBus 事件
     */
    private <T> void postEvents(String cmd, Class<T> dataClass, Function<T, Object> event) {
        // Each subscription parses the raw JSON first so the errno and data shape can be checked
        // before conversion to the typed model.
        MessageCenter.getInstance().subscribeFor(new JsonMessageListener<JsonObject>(JsonObject.class) {
            @Override
            public void onTypedMessage(Message2 message, JsonObject json) {
                // Posts only when errno reads as "0" and data is a JSON object. A missing errno, a
                // non-zero errno or a data value that is an array or primitive produces no event.
                if (json.has("errno") && "0".equals(json.get("errno").getAsString()) && json.has("data")
                        && json.get("data").isJsonObject()) {
                    // Converts the data object to dataClass, wraps it with the given constructor
                    // (for example RequestCallEvent::new) and posts the result on the default
                    // EventBus.
                    EventBus.getDefault().post(event.apply(new Gson().fromJson(json.get("data"), dataClass)));
                }
            }
        }, cmd, this);
    }

    /**
     * 进入 TRTC 房间并监听房间回调
     */
    private void joinRtcRoom(int roomId, String streamId) {
        // Enters the room as the logged-in user with the stored userSig. The first argument
        // depends on videoCall, so setVideoCall must be called before startCall to select the
        // right mode.
        String id = UserInfoConfig.getInstance().id;
        TrtcCallManager trtcCallManager = TrtcCallManager.INSTANCE;
        trtcCallManager.startCall(videoCall ? 2 : 1, id, MFConfig.getInstance().userSig, roomId, streamId);
        // Replaces any previous TRTC listener. release() later sets it to null so callbacks stop
        // once the engine is torn down.
        trtcCallManager.getTrtcCloud().setListener(new TRTCCloudListener() {
            @Override
            public void onCameraDidReady() {
                DebugLog.debug(TAG, "onCameraDidReady() called", true);
                super.onCameraDidReady();
            }

            @Override
            public void onConnectionLost() {
                DebugLog.debug(TAG, "onConnectionLost() called", true);
                super.onConnectionLost();
            }

            @Override
            public void onEnterRoom(long result) {
                super.onEnterRoom(result);
                DebugLog.debug(TAG, "onEnterRoom() called with: l = [" + result + "]", true);
                // A negative result means entering failed. In that case inRoom stays false and
                // nothing is published.
                if (result < 0) {
                    return;
                }
                // inRoom becomes true only here, after a successful enter, and not in startCall.
                // This is why isCalling() stays false while the join is still pending.
                inRoom = true;
                TrtcCallManager.INSTANCE.getTrtcCloud().startPublishing(streamId, 0);
            }

            @Override
            public void onError(int errCode, String errMsg, Bundle extraInfo) {
                DebugLog.debug(TAG,
                        "onError() called with: i = [" + errCode + "], s = [" + errMsg + "], bundle = [" + extraInfo + "]", true);
                super.onError(errCode, errMsg, extraInfo);
            }

            @Override
            public void onExitRoom(int reason) {
                super.onExitRoom(reason);
                DebugLog.info(TAG, "onExitRoom reason =  " + reason, true);
            }

            @Override
            public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
                DebugLog.debug(TAG,
                        "onFirstVideoFrame() called with: s = [" + userId + "], i = [" + streamType + "], i1 = [" + width + "], i2 = ["
                        + height + "]", true);
                super.onFirstVideoFrame(userId, streamType, width, height);
            }

            @Override
            public void onMicDidReady() {
                DebugLog.debug(TAG, "onMicDidReady() called", true);
                super.onMicDidReady();
            }

            @Override
            public void onRemoteUserEnterRoom(String userId) {
                // Remembers the peer's id so that a later startCall for the same room or
                // updatePlayView2 can bind its video.
                remoteUserId = userId;
                DebugLog.debug(TAG, "onRemoteUserEnterRoom() called with: s = [" + userId + "]", true);
                super.onRemoteUserEnterRoom(userId);
            }

            @Override
            public void onRemoteUserLeaveRoom(String userId, int reason) {
                DebugLog.debug(TAG, "onRemoteUserLeaveRoom() called with: s = [" + userId + "], i = [" + reason + "]",
                        true);
                // Ends the call only if this client had entered the room, so a peer leaving before
                // our enter succeeds does not reset state.
                if (inRoom) {
                    onCallEnded();
                }
                super.onRemoteUserLeaveRoom(userId, reason);
            }

            @Override
            public void onTryToReconnect() {
                DebugLog.debug(TAG, "onTryToReconnect() called", true);
                super.onTryToReconnect();
            }

            @Override
            public void onUserAudioAvailable(String userId, boolean available) {
                DebugLog.debug(TAG, "onUserAudioAvailable() called with: s = [" + userId + "], b = [" + available + "]",
                        true);
                super.onUserAudioAvailable(userId, available);
            }

            @Override
            public void onUserVideoAvailable(String userId, boolean available) {
                DebugLog.debug(TAG,
                        "onUserVideoAvailable() called with: userId = [" + userId + "], available = [" + available + "]",
                        true);
                super.onUserVideoAvailable(userId, available);
                // Reports a new remote video with useCallee false; startCall re-reports the same
                // user with true when the page reattaches to a running call.
                if (available && userId != null) {
                    remoteUserId = userId;
                    if (callListeners != null && !callListeners.isEmpty()) {
                        for (CallStateListener callStateListener : callListeners) {
                            callStateListener.onRemoteVideoChanged(userId, false);
                        }
                    }
                }
            }

            @Override
            public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
                DebugLog.warn(TAG,
                        "onWarning() called with: i = [" + warningCode + "], s = [" + warningMsg + "], bundle = [" + extraInfo + "]");
                super.onWarning(warningCode, warningMsg, extraInfo);
            }
        });
    }

    /**
     * Consumes the one-shot vdRewardShadow flag on every stop command. The reward turns on only
     * when the shadow was set and useReward is 0. For example, shadow true with useReward 0 sets
     * vdReward and posts VdRewardEvent, while shadow true with useReward 1 only clears the shadow.
     */
    private void applyVdReward(OVOStopCallModel model) {
        DebugLog.record(TAG, "收到了停止通话cmd userReward: " + model.useReward + " 进行更新", true);

        if (model.useReward == 0 && MFConfig.getInstance().vdRewardShadow) {
            MFConfig.getInstance().vdReward = true;
            EventBus.getDefault().post(new VdRewardEvent());
        }
        MFConfig.getInstance().vdRewardShadow = false;
    }

    /**
     * 发布通话记录消息
     *
     * @param data
     */
    public void postCallMessage(OVOStopCallModel data) {
        // msgType 1 carries a server-written text and msgType 0 a duration summary built here; any
        // other msgType posts nothing.
        if (data.msgType == 1) {
            // This branch posts only when the local user is data.fromUid, so toUid below always
            // resolves to peerUid and the VIP fields are refreshed from the local profile.
            if (data.msg != null && !data.msg.isEmpty() && UserInfoConfig.getInstance().id.equals(data.fromUid)) {
                String toUid = UserInfoConfig.getInstance().id.equals(data.fromUid) ? peerUid : UserInfoConfig.getInstance().id;
                String originText = data.msg;
                if (UserInfoConfig.getInstance().id.equals(data.fromUid)) {
                    vipLevel = UserInfoConfig.getInstance().vipLevel;
                    mbId = UserInfoConfig.getInstance().mbId;
                }
                EventBus.getDefault()
                        .post(new CallMessageEvent(data.fromUid, toUid, originText, videoCall, true, vipLevel, mbId, "", data.intimacy, data.intimacyLevel, data.nextIntimacy));

            }
        } else if (data.msgType == 0) {
            // When the local user placed the call, the record goes to peerUid; otherwise it is
            // addressed to the local user.
            String toUid = UserInfoConfig.getInstance().id.equals(data.fromUid) ? peerUid : UserInfoConfig.getInstance().id;
            // Builds the prefix for the current call mode plus the formatted duration. For
            // example, a voice call with duration 75 becomes the voice prefix followed by
            // TimeUtils.formatDuration(75).
            String originText = (videoCall ? AppUtils.getFormattedString(R.string.video_call_duration_prefix) : AppUtils.getFormattedString(R.string.voice_call_duration_prefix))
                    + TimeUtils.formatDuration(data.duration);

            // When the peer placed the call, the VIP level and mbId keep whatever values were last
            // stored in the public fields.
            if (UserInfoConfig.getInstance().id.equals(data.fromUid)) {
                vipLevel = UserInfoConfig.getInstance().vipLevel;
                mbId = UserInfoConfig.getInstance().mbId;
            }

            EventBus.getDefault()
                    .post(new CallMessageEvent(data.fromUid, toUid, originText, videoCall, false, vipLevel, mbId, "", data.intimacy, data.intimacyLevel, data.nextIntimacy));

        }
    }

    public boolean isInRoom() {
        return inRoom;
    }

    public boolean isCameraEnabled() {
        return cameraEnabled;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    /**
     * Derived from audioEnabled, which setMuted stores inverted.
     */
    public boolean isMuted() {
        return !audioEnabled;
    }

    public boolean isInsufficientBalance() {
        return insufficientBalance;
    }

    /**
     * Only a true argument clears the flag; false leaves it as it is.
     */
    public void dismissMissCoin(boolean missCoin) {
        if (missCoin) {
            insufficientBalance = false;
        }
    }

    public boolean isEntered() {
        return inRoom;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Always true, so startCall re-binds remote video using remoteUserId rather than
     * fallbackRemoteUid.
     */
    public boolean shouldUseRemoteUid() {
        return true;
    }

    public boolean isShowingInRoom() {
        return inRoom && showing;
    }

    /**
     * Speaker state is kept in the videoEnabled field, written by setSpeakerOn and reset to true
     * by resetToggles.
     */
    public boolean isSpeakerOn() {
        return videoEnabled;
    }

    public boolean isVideoCall() {
        return videoCall;
    }

    /**
     * 通话页面创建时初始化通话参数（未在房间中时恢复默认的摄像头、麦克风、免提状态）
     */
    public void init() {
        // While a call is running, the toggles are kept so that a reopened page shows the current
        // camera and microphone state.
        if (!inRoom) {
            resetToggles();
        }
    }

    public void setCallEnded(boolean callEnded) {
        this.callEnded = callEnded;
    }

    /**
     * 初始化通话：注册通话消息，登录状态下连接消息服务并启动通话服务
     */
    public void initCall() {
        registerMessageHandlers();
        startServiceIfLoggedIn();
    }

    /**
     * 回到前台时恢复通话相关服务（消息服务、通话服务）
     */
    public void restoreCall() {
        startServiceIfLoggedIn();
    }

    /**
     * 通话页面最小化为悬浮窗：关闭通话页面
     */
    public void onMinimized() {
        CallService.closeAllPages();
    }

    public boolean isMinimized() {
        return showing;
    }

    public boolean isCalling() {
        return inRoom;
    }

    public boolean isVideoMode() {
        return videoCall;
    }

    public String getOtherUid() {
        return peerUid;
    }

    /**
     * 发起通话（0 视频，1 语音）
     */
    public void startCall(BaseMFragmentActivity activity, String uid, int type) {
        // type is passed unchanged to dialCall, which sends it as the request's call type.
        dialCall(activity, uid, type);
    }

    public void setLocalVideoMuted(boolean mute) {
        TrtcCallManager.INSTANCE.getTrtcCloud().muteLocalVideo(mute);
    }

    public void release() {
        // Engine, message and preview teardown happens only when not in a room, so a running call
        // keeps its TRTC session and subscriptions.
        if (!inRoom) {
            TrtcCallManager.INSTANCE.endAudioCall();
            MessageCenter.getInstance().unregister(this);
            registered = false;
            resetToggles();

            TrtcCallManager.INSTANCE.getTrtcCloud().setListener(null);
            remoteView = null;
            if (previewView != null) {
                previewView.stopPreview();
                previewView.onDestroy();
                previewView = null;
            }
        }

        // Independent of the first block: when no call page is showing, this block clears room
        // state, timers, duration and toggles and ends audio, even if a call was in progress. With
        // inRoom false and showing false, both blocks run.
        if (!showing) {
            inRoom = false;
            stopHeartbeat();
            stopDurationTimer();
            durationSeconds = 1L;
            resetToggles();
            TrtcCallManager.INSTANCE.endAudioCall();
        }
    }

    public void notifyDurationChanged() {
        // Pushes the current durationSeconds to listeners on demand, for example after
        // setRemainTime, without waiting for the timer's next tick.
        String durationString = TimeUtils.formatDuration(durationSeconds);
        if (callListeners != null && callListeners.size() > 0) {
            for (CallStateListener callStateListener : callListeners) {
                callStateListener.onDurationChanged(durationString);
            }
        }
    }

    private void stopDurationTimer() {
        if (durationTimer != null) {
            durationTimer.cancel();
            durationTimer = null;
        }
    }

    /**
     * Setting the list to null once it is empty lets addCallListener start a new list. Iterating
     * code reads the list into a local variable or checks for null first.
     */
    public void removeCallListener(CallStateListener l) {
        DebugLog.debug(TAG, "removeCallListener() called with: listener = [" + l + "]", true);
        if (callListeners != null && callListeners.size() > 0) {
            callListeners.remove(l);
            if (callListeners.size() == 0) {
                callListeners = null;
            }
        }
    }

    /**
     * 停止接收推送消息
     */
    public void releaseMessageService() {
        SocketManager.getInstance().disconnect();
    }

    /**
     * Turns the engine speaker on or off and stores the value in videoEnabled, which isSpeakerOn
     * returns.
     */
    public void setSpeakerOn(boolean videoEnabled) {
        TrtcCallManager.INSTANCE.setSpeaker(videoEnabled);
        this.videoEnabled = videoEnabled;
    }

    public void setCameraEnabled(boolean cameraEnabled) {
        this.cameraEnabled = cameraEnabled;
    }

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
        // Keeps the socket layer informed of whether a call page is visible.
        SocketManager.getInstance().setCallShowing(showing);
    }

    public void setVideoCall(boolean videoCall) {
        this.videoCall = videoCall;
    }

    public void resetVideoSession() {
        TrtcCallManager.INSTANCE.startSpeedTest();
    }

    /**
     * 进入通话
     *
     * @param roomId 房间号
     */
    public void startCall(int roomId, int rtcType) {
        this.rtcType = rtcType;
        DebugLog.print(TAG, "startCall " + roomId + "    isPlaying:" + inRoom, true);
        // A repeated start for the room already joined only re-sends the remote user to listeners,
        // so returning to a call page does not rejoin or restart the timers.
        if (inRoom && this.roomId == roomId) {
            // 已在该房间中
            if (callListeners != null && callListeners.size() > 0) {
                for (CallStateListener callStateListener : callListeners) {
                    if (shouldUseRemoteUid()) {
                        if (remoteUserId != null) {
                            callStateListener.onRemoteVideoChanged(remoteUserId, true);
                        }
                    } else {
                        if (fallbackRemoteUid != null) {
                            callStateListener.onRemoteVideoChanged(fallbackRemoteUid, true);
                        }
                    }
                }
            }
        } else {
            // A new room clears the balance warning left over from an earlier call.
            insufficientBalance = false;
            this.roomId = roomId;

            // The stream id combines the local uid and the room. For example, uid 1001 in room 42
            // gives "s-1001-42"; onEnterRoom publishes under this id.
            String streamName = "s-" + UserInfoConfig.getInstance().id + "-" + roomId;

            // Joining happens asynchronously; the heartbeat and timer start right away, before
            // onEnterRoom confirms. Both starters do nothing if already running.
            joinRtcRoom(roomId, streamName);
            // 开始心跳包
            ChatCallManger.getInstance().startHeartbeat();
            //开始 计时
            ChatCallManger.getInstance().startDurationTimer();
        }
    }

    /**
     * 拨打电话
     *
     * @param uid
     * @param isVideoCall
     */
    public void dialCall(BaseMFragmentActivity activity, String uid, int isVideoCall) {
        if (registered == false) {
            registerMessageHandlers();
        }
        // The request goes out before pendingUid is set; the onRequestCall handler needs
        // pendingUid to be non-null to act on the result.
        CallSignal.sendRequestCall(uid, isVideoCall, null, false);
        pendingUid = uid;
        // The dialing activity is kept so that the balance and verification dialogs for the result
        // can be shown over it.
        activityRef = new WeakReference<>(activity);
    }

    public void dialCallAuto(BaseMFragmentActivity activity, String uid, int isVideoCall, boolean isAuto) {
        if (registered == false) {
            registerMessageHandlers();
        }
        CallSignal.sendRequestCall(uid, isVideoCall, null, isAuto);
        pendingUid = uid;
        activityRef = new WeakReference<>(activity);
    }

    /**
     * 开始通话状态数据 同步
     */
    public void startHeartbeat() {
        // Only one heartbeat timer exists at a time; stopHeartbeat cancels it and sets it to null
        // so a later call can start a new one.
        if (callHeartbeatTimer == null) {
            callHeartbeatTimer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    CallSignal.sendHeartbeat();
                }
            };
            // First heartbeat is sent immediately, then every 20,000 ms on the timer's background
            // thread.
            callHeartbeatTimer.schedule(timerTask, 0, 20 * 1000);
        }
    }

    /**
     * 启动通话服务
     */
    public void startCallService() {
        boolean isAppForeground = tv.zenlemex.core.util.AppUtils.isAppForeground();
        DebugLog.log(TAG, "startCallService: isAppForeground= " + isAppForeground + ",Build.VERSION.SDK_INT= " + Build.VERSION.SDK_INT);
        try {
            // Starts the service only if it is not already running. Any exception is caught and
            // printed, so callers such as startServiceIfLoggedIn continue.
            if (!AppVersionUtils.isServiceRunning(AppUtils.getApplicationContext(), CallService.class)) {
                Intent callService = new Intent(AppUtils.getApplicationContext(), CallService.class);
                AppUtils.getApplicationContext().startService(callService);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拉流
     */
    public void startRemoteView2(@NotNull String userId, @NotNull TXCloudVideoView view) {
        remoteView = view;
        TrtcCallManager.INSTANCE.getTrtcCloud().startRemoteView(userId, view);
    }

    /**
     * 本地视频预览
     */
    public boolean startPreview2(@NotNull CallPreviewView previewView, boolean mute) {
        DebugLog.debug(TAG, "startPreview() called with: previewView = [" + previewView + "]", true);
        // Kept so that mutePreview, switchPreviewCamera, setCameraPreview and release can reach
        // the same preview later.
        this.previewView = previewView;
        TrtcCallManager mEngine = TrtcCallManager.INSTANCE;
        // Uses the stored frontCamera toggle, so a camera switch made before the preview started
        // still applies. Always returns true.
        previewView.startPreview(mEngine.getTrtcCloud(), frontCamera);
        mEngine.getTrtcCloud().muteLocalVideo(mute);

        return true;
    }

    /**
     * 开始 通话计时
     */
    public void startDurationTimer() {
        // The start time is captured only when a new timer is created, so repeated calls do not
        // restart the count.
        if (durationTimer == null) {
            durationTimer = new Timer();
            startTime = System.currentTimeMillis();
            durationTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs every 1000 ms and computes whole seconds from the start time rather
                    // than counting ticks. For example, 65,400 ms after start it gives 65.
                    durationSeconds = (System.currentTimeMillis() - startTime) / 1000;
                    String mDurationText = TimeUtils.formatDuration(durationSeconds);
                    // The local copy keeps this tick safe if removeCallListener sets the field to
                    // null on another thread.
                    List<CallStateListener> listeners = callListeners;
                    if (listeners != null && listeners.size() > 0) {
                        for (CallStateListener callStateListener : listeners) {
                            callStateListener.onDurationChanged(mDurationText);
                        }
                    }
                }
            }, 0, 1000);
        }
    }

    /**
     * 主动挂断电话，和收到对方挂断电话
     */
    public synchronized void onCallEnded() {
        // Synchronized with stopHeartbeat, so a stop command, a remote leave and a UI hang-up
        // arriving together cancel the timers one at a time.
        inRoom = false;
        callEnded = true;

        // 1. 停止 心跳包
        stopHeartbeat();
        // 2. 停止 通话时长
        stopDurationTimer();
        // 3. 重置通话时长
        durationSeconds = 1L;
        // 4. 通知回调
        if (callListeners != null && callListeners.size() > 0) {
            for (CallStateListener callStateListener : callListeners) {
                callStateListener.onCallReset();
            }
        }
    }

    /**
     * 停止心跳包
     */
    public synchronized void stopHeartbeat() {
        // Cancelling stops future heartbeats; setting the field to null lets startHeartbeat create
        // a new timer for the next call.
        if (callHeartbeatTimer != null) {
            callHeartbeatTimer.cancel();
            callHeartbeatTimer = null;
        }
    }

    public void mutePreview() {
        if (previewView != null) {
            previewView.stopPreview();
        }
        TrtcCallManager.INSTANCE.getTrtcCloud().muteLocalVideo(true);
    }

    /**
     * Any CallRefreshEvent, delivered on the main thread, restarts the socket and call services
     * when the user is logged in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(CallRefreshEvent amEvent) {
        startServiceIfLoggedIn();
    }

    /**
     * 接听通话
     *
     * @param acceptCallResult
     * @param duration
     */
    public void acceptCall(final BaseMFragmentActivity context, String pendingUid, AcceptCallResult acceptCallResult, final int duration) {
        // An empty or null uid returns before anything is registered or any page is closed.
        if (TextUtils.isEmpty(pendingUid)) {
            return;
        }
        if (false == registered) {
            registerMessageHandlers();
        }
        // Other call pages are closed first so that only the new incoming-call page remains.
        activityRef = new WeakReference<>(context);
        CallService.closeAllPages();
        // Opens the incoming-call page with the caller uid, the given duration and the accept
        // result.
        ChatCallActivity.startIncomingCall(context, pendingUid, 4, duration, true, true, acceptCallResult);
    }

    public void addCallListener(CallStateListener l) {
        // A CopyOnWriteArrayList lets callbacks iterate while listeners are added or removed.
        // Adding the same listener twice makes it receive each callback twice.
        if (callListeners == null) {
            callListeners = new CopyOnWriteArrayList<>();
        }
        callListeners.add(l);

    }

    /**
     * Updates a live preview if one exists and always records the choice for the next
     * startPreview2.
     */
    public void switchPreviewCamera(boolean isFrontCamera) {
        if (previewView != null) {
            previewView.setFrontCamera(isFrontCamera);
        }
        this.frontCamera = isFrontCamera;
    }

    private void switchToCallPage(){
        // Acts only when the remembered activity is still a ChatCallActivity; otherwise an
        // auto-dialed call does not switch pages here.
        if (activityRef != null && activityRef.get() instanceof ChatCallActivity) {
            ChatCallActivity activity = (ChatCallActivity) activityRef.get();
            try {
                String toUid = TextUtils.isEmpty(peerUid) ? "" : peerUid;
                // Creates the running-call fragment for the current peer and room, with the
                // current time as its start and source "auto". A failed replacement is logged and
                // the current page stays.
                VideoCallRunningFragment videoCallRunningFragment = VideoCallRunningFragment.Companion
                        .newInstance(toUid, "", "", roomId, System.currentTimeMillis(), true, "auto");
                FragmentUtils.replaceFragment(activity.getSupportFragmentManager(), videoCallRunningFragment, R.id.chatCallRootView);
                DebugLog.log("TimerSys", "直接切换到通话页面");
            } catch (Exception e){
                DebugLog.error("TimerSys","切换页面失败: " + e.getMessage());
            }
        }
    }

    public void registerRequestCallHandler() {
        // 拨出请求结果
        MessageCenter.getInstance().subscribeFor(new JsonMessageListener<OnRequestCall>(OnRequestCall.class) {
            @Override
            public void onTypedMessage(Message2 message, OnRequestCall onRequestCall) {
                DebugLog.info(TAG, "onMessageReceive:CMD_ON_REQUEST_CALL: 正在拨出电话（未接通）", true);
                // 非发起通话，不处理
                if (pendingUid == null) {
                    return;
                }

                // The receive time is saved for every result, whether it succeeded or failed.
                UserPrefs.getInstance().saveReceiveCallTime(String.valueOf(System.currentTimeMillis()));

                if (onRequestCall.data != null) {
                    getInstance().logId = onRequestCall.data.getLogId();
                }

                // 处理结果
                if ("0".equals(onRequestCall.errno)) {
                    // On success, other call pages are closed before a new one is opened or an
                    // auto dial is switched to the running page.
                    CallService.closeAllPages();
                    if (onRequestCall.data != null) {
                        // 自动拨打时直接切换到通话页面
                        if (TextUtils.equals(onRequestCall.data.getSource(), "auto")) {
                            // Auto dials go straight to the running-call fragment; manual dials
                            // open the outgoing page, where type 0 is passed as the video flag.
                            switchToCallPage();
                        }else {
                            ChatCallActivity.startOutgoingCall(AppUtils.getApplicationContext(), pendingUid, 2, onRequestCall.data.getType() == 0,
                                    onRequestCall.data.getRtcType(),
                                    onRequestCall.data.getVipLevel(), onRequestCall.data.getMbId(), onRequestCall.data.getFee());
                        }

                    }
                } else if ("101".equals(onRequestCall.errno)) {
                    // The charge dialog is shown only over a live activity. This early return
                    // leaves pendingUid set, unlike the other branches.
                    if (activityRef == null || null == activityRef.get() || activityRef.get().isFinishing() || activityRef.get().isDestroyed()) {
                        return;
                    }

                    chargeDialog.show(activityRef.get(), 2);
                } else if (String.valueOf(60003).equals(onRequestCall.errno)) {
                    // For errno 60003 the dialog shown depends on the app's check mode; both use
                    // the remembered activity.
                    if (AppConfig.getInstance().isCheckMode()) {
                        CommonDialogs.showRealVerifyPrompt(activityRef.get());
                    } else {
                        CommonDialogs.showRpWindowDialog(activityRef.get());
                    }
                } else {                                          // 其他错误提示
                    // Any other errno shows the server's msg text as a toast.
                    AppUtils.showTextToast(onRequestCall.msg);
                }
                // Clearing pendingUid makes later onRequestCall results be ignored until a new
                // dial sets it.
                pendingUid = null;
            }
        }, "onRequestCall", this);
    }

    /**
     * 刷新远端画面
     */
    public void updatePlayView2(TXCloudVideoView textureView) {
        remoteView = textureView;
        DebugLog.debug(TAG, "updatePlayView() called with: remoteUserId = [" + remoteUserId + "], view = [" + textureView + "]", true);

        // Binds whatever remoteUserId holds at this moment, which may still be null if the peer
        // has not yet entered or published video.
        TrtcCallManager.INSTANCE.getTrtcCloud().startRemoteView(remoteUserId, textureView);
    }

    public void setRemoteView(TXCloudVideoView textureView) {
        // A null view is ignored, so the current remoteView stays in place.
        if (textureView != null) {
            updatePlayView2(textureView);
        }
    }

    public void setRemainTime(long duration) {
        // The value is ignored during a call because the duration timer owns durationSeconds while
        // it runs.
        if (!inRoom) {
            durationSeconds = duration;
        }
    }

    public void setCameraPreview(boolean cameraEnable) {
        if (cameraEnable) {
            // 重新挂载预览视图
            if (previewView != null) {
                previewView.onPause();
                // Removing the preview's view and adding it back to the same parent remounts it.
                // This relies on the view already being attached to a parent.
                ViewGroup parent = (ViewGroup) previewView.get().getParent();
                parent.removeView(previewView.get());
                parent.addView(previewView.get());
                previewView.onResume();
            }
        } else {
            if (previewView != null) {
                previewView.onPause();
            }
            // When disabling, the local preview is paused and the engine preview is stopped; the
            // flag is then stored in both cases.
            TrtcCallManager.INSTANCE.stopPreview();
        }
        this.cameraEnabled = cameraEnable;
    }

    public void setMuted(boolean muted) {
        // The stored flag is the inverse of muted, so isMuted() returns the value passed here.
        this.audioEnabled = !muted;
        TrtcCallManager.INSTANCE.setMicMuted(muted);
    }

    public int getRoomId() {
        return roomId;
    }

    public String getPeerUid() {
        return peerUid;
    }

    public void startServiceIfLoggedIn() {
        // Neither the socket service nor the call service starts for a logged-out user.
        if (!UserPrefs.getInstance().logged) {
            return;
        }

        SocketManager.getInstance().startService(AppUtils.getApplicationContext());
        startCallService();
    }

    /**
     * Callbacks from the timer thread (onDurationChanged) and from message or TRTC callbacks may
     * run off the main thread.
     */
    public interface CallStateListener {

        void onTipMessage(String s);

        void onDurationChanged(String durationTime);

        void onMissCoin(String reason);

        /**
         * useCallee is false when reported from onUserVideoAvailable and true when startCall
         * re-reports an already joined room.
         */
        void onRemoteVideoChanged(String remoteUserId, boolean useCallee);

        void onCallReset();

        /**
         * 处理停止通话消息
         *
         * @param callType
         * @param message
         * @return 返回 true 时可中止后续监听的处理
         */
        boolean onStopMessage(int callType, String message);
    }

}
