package com.calridex.audiochat.onevone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calridex.audiochat.onevone.R;
import com.calridex.audiochat.onevone.call.CallSignal;
import com.calridex.audiochat.onevone.callevent.CallConstants;
import com.calridex.audiochat.onevone.common.ChatCallManger;
import com.calridex.audiochat.onevone.event.ShowFloatingEvent;
import com.calridex.audiochat.onevone.fragment.VideoCallRunningFragment;
import com.calridex.audiochat.onevone.models.AcceptCallResult;
import com.calridex.audiochat.onevone.models.OVOAcceptCallModel;
import com.calridex.audiochat.onevone.models.OnRefuseCallResult;
import com.calridex.audiochat.onevone.models.VideoCallState;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.base.Dismissible;
import com.gj.basemodule.utils.FragmentUtils;
import com.zenlemex.chatpay.common.ui.ChatPayDialog;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.message.JsonMessageListener;
import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.util.AppUtils;

/**
 * 1v1 通话页：呼出等待接听、来电接听/拒绝，接通后显示通话画面（{@link VideoCallRunningFragment}）。
 * type：1 通话中（恢复），2 呼出，3 来电，4 已接听
 */
public class ChatCallActivity extends BaseMFragmentActivity implements Dismissible {

    private static final int TYPE_ACCEPTED = 4;
    private static final String EXTRA_OPEN_CAMERA = "EXTRA_OPEN_CAMERA";

    private String uid;
    private int type;
    private boolean videoCall;
    private int rtcType;
    private int roomId;
    private long duration;
    private boolean isFrom;
    private String source;
    private boolean connected;

    private View ringingPanel;
    private TextView stateView;

    private final Runnable ringTimeout = this::onRingTimeout;

    /**
     * 已接听的来电：直接进入通话
     */
    public static void startIncomingCall(Context context, String uid, int type, int duration, boolean videoCall, boolean openCamera,
                                         AcceptCallResult acceptCallResult) {
        Intent intent = buildIntent(context, uid, type, videoCall, false);
        intent.putExtra(CallExtras.START_TIME, (long) duration);
        intent.putExtra(EXTRA_OPEN_CAMERA, openCamera);
        if (acceptCallResult != null && acceptCallResult.data != null) {
            intent.putExtra(CallExtras.ACCEPT_CALL_RESULT, acceptCallResult.data);
            intent.putExtra(CallExtras.ROOM_ID, acceptCallResult.data.logId);
            intent.putExtra(CallExtras.LIVE_TYPE, acceptCallResult.data.rtcType);
        }
        context.startActivity(intent);
    }

    /**
     * 呼出：等待对方接听
     */
    public static void startOutgoingCall(Context context, String uid, int type, boolean videoCall, int rtcType, int vipLevel, int mbId,
                                         long fee) {
        Intent intent = buildIntent(context, uid, type, videoCall, true);
        putCallInfo(intent, rtcType, vipLevel, mbId, fee);
        context.startActivity(intent);
    }

    /**
     * 恢复进行中的通话
     */
    public static void startResumed(Context context, String uid, int type, int roomId, long duration, boolean isFrom, boolean videoCall,
                                    int rtcType) {
        Intent intent = buildIntent(context, uid, type, videoCall, isFrom);
        intent.putExtra(CallExtras.ROOM_ID, roomId);
        intent.putExtra(CallExtras.START_TIME, duration);
        intent.putExtra(CallExtras.LIVE_TYPE, rtcType);
        context.startActivity(intent);
    }

    /**
     * 待接听的来电（点击通知或回到前台时查到）
     */
    public static void startPending(Context context, String uid, int type, boolean videoCall, int rtcType, int vipLevel, int mbId,
                                    long fee) {
        Intent intent = buildIntent(context, uid, type, videoCall, false);
        putCallInfo(intent, rtcType, vipLevel, mbId, fee);
        context.startActivity(intent);
    }

    /**
     * 来电
     */
    public static void startIncoming(Context context, String uid, int type, boolean videoCall, int vipLevel, int mbId, long fee,
                                     String source) {
        Intent intent = buildIntent(context, uid, type, videoCall, false);
        putCallInfo(intent, 0, vipLevel, mbId, fee);
        intent.putExtra(CallExtras.SOURCE, source);
        context.startActivity(intent);
    }

    private static Intent buildIntent(Context context, String uid, int type, boolean videoCall, boolean isFrom) {
        Intent intent = new Intent(context, ChatCallActivity.class);
        intent.putExtra(CallExtras.UID, uid);
        intent.putExtra(CallExtras.TYPE, type);
        intent.putExtra(CallExtras.VIDEO_CALL, videoCall);
        intent.putExtra(CallExtras.IS_FROM, isFrom);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static void putCallInfo(Intent intent, int rtcType, int vipLevel, int mbId, long fee) {
        intent.putExtra(CallExtras.LIVE_TYPE, rtcType);
        intent.putExtra(CallExtras.VIP_LEVEL, vipLevel);
        intent.putExtra(CallExtras.MBID, mbId);
        intent.putExtra(CallExtras.PRICE, fee);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_chat_call;
    }

    @Override
    protected void initWidgets() {
        ringingPanel = findViewById(R.id.llCallRinging);
        stateView = findViewById(R.id.tvCallState);
    }

    @Override
    protected void setEventsListeners() {
        findViewById(R.id.btnCallAccept).setOnClickListener(v -> CallSignal.sendAcceptCall(uid));
        findViewById(R.id.btnCallRefuse).setOnClickListener(v -> endRinging(null));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        uid = intent.getStringExtra(CallExtras.UID);
        type = intent.getIntExtra(CallExtras.TYPE, VideoCallState.INCOMING.getValue());
        videoCall = intent.getBooleanExtra(CallExtras.VIDEO_CALL, true);
        isFrom = intent.getBooleanExtra(CallExtras.IS_FROM, false);
        rtcType = intent.getIntExtra(CallExtras.LIVE_TYPE, 0);
        roomId = intent.getIntExtra(CallExtras.ROOM_ID, 0);
        duration = intent.getLongExtra(CallExtras.START_TIME, 0L);
        source = intent.getStringExtra(CallExtras.SOURCE);

        ChatCallManger manager = ChatCallManger.getInstance();
        manager.setVideoCall(videoCall);
        manager.setPeer(uid, isFrom);
        manager.setShowing(false);
        if (intent.hasExtra(CallExtras.VIP_LEVEL)) {
            manager.vipLevel = intent.getIntExtra(CallExtras.VIP_LEVEL, 0);
            manager.mbId = intent.getIntExtra(CallExtras.MBID, 0);
        }
        registerMessageHandlers();

        if (type == VideoCallState.RUNNING.getValue() || type == TYPE_ACCEPTED) {
            manager.setDuration(duration);
            showRunning();
        } else {
            showRinging(type == VideoCallState.OUTGOING.getValue());
        }
    }

    private void registerMessageHandlers() {
        MessageCenter.getInstance().register(this);
        // 对方接听了我的呼叫
        MessageCenter.getInstance().subscribeFor(new JsonMessageListener<AcceptCallResult>(AcceptCallResult.class) {
            @Override
            public void onTypedMessage(Message2 message, AcceptCallResult result) {
                runOnUiThread(() -> {
                    if (!connected && isFrom && result.data != null) {
                        onAccepted(result.data);
                    }
                });
            }
        }, CallConstants.ACCEPT_CALL_EVENT, this);
        // 我接听来电的结果
        MessageCenter.getInstance().subscribeFor(new JsonMessageListener<AcceptCallResult>(AcceptCallResult.class) {
            @Override
            public void onTypedMessage(Message2 message, AcceptCallResult result) {
                runOnUiThread(() -> onAcceptResult(result));
            }
        }, CallConstants.ON_ACCEPT_CALL_EVENT, this);
        // 对方拒接
        MessageCenter.getInstance().subscribeFor(new JsonMessageListener<OnRefuseCallResult>(OnRefuseCallResult.class) {
            @Override
            public void onTypedMessage(Message2 message, OnRefuseCallResult result) {
                runOnUiThread(() -> {
                    if (!connected && isFrom) {
                        AppUtils.showToast(R.string.call_refused_tip);
                        finish();
                    }
                });
            }
        }, CallConstants.ON_REFUSE_CALL_EVENT, this);
        // 来电被对方取消
        MessageCenter.getInstance().subscribeFor(new JsonMessageListener<OnRefuseCallResult>(OnRefuseCallResult.class) {
            @Override
            public void onTypedMessage(Message2 message, OnRefuseCallResult result) {
                runOnUiThread(() -> {
                    if (!connected && !isFrom) {
                        AppUtils.showToast(videoCall ? R.string.video_call_cancelled : R.string.voice_call_cancelled);
                        finish();
                    }
                });
            }
        }, CallConstants.CANCEL_CALL_EVENT, this);
    }

    private void showRinging(boolean outgoing) {
        ((TextView) findViewById(R.id.tvCallPeer)).setText(uid);
        if (outgoing) {
            stateView.setText(R.string.call_waiting_answer);
            findViewById(R.id.btnCallAccept).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.btnCallRefuse)).setText(R.string.call_cancel);
        } else {
            stateView.setText(videoCall ? R.string.call_incoming_video : R.string.call_incoming_voice);
        }
        handler.postDelayed(ringTimeout, CallConstants.CALL_TIMEOUT_MS);
    }

    private void onAcceptResult(AcceptCallResult result) {
        if (connected || isFrom) {
            return;
        }
        if ("0".equals(result.errno)) {
            if (result.data != null) {
                onAccepted(result.data);
            }
        } else if ("101".equals(result.errno)) {
            new ChatPayDialog().show(this, 2);
        } else {
            AppUtils.showToast(result.msg);
            finish();
        }
    }

    private void onAccepted(OVOAcceptCallModel data) {
        roomId = data.logId;
        rtcType = data.rtcType;
        showRunning();
    }

    private void showRunning() {
        handler.removeCallbacks(ringTimeout);
        connected = true;
        ringingPanel.setVisibility(View.GONE);
        ChatCallManger manager = ChatCallManger.getInstance();
        manager.rtcType = rtcType;
        if (roomId != 0) {
            manager.logId = roomId;
        }
        VideoCallRunningFragment fragment = VideoCallRunningFragment.newInstance(uid == null ? "" : uid, "", "", roomId,
                System.currentTimeMillis() - duration * 1000, isFrom, source == null ? "" : source);
        FragmentUtils.replaceFragment(getSupportFragmentManager(), fragment, R.id.chatCallRootView);
    }

    /**
     * 未接通时结束：呼出方取消，来电方拒绝；extra 为原因（如 "timeout"）
     */
    private void endRinging(String extra) {
        handler.removeCallbacks(ringTimeout);
        if (isFrom) {
            CallSignal.sendCancelCall(extra);
        } else if (TextUtils.equals(source, "auto")) {
            CallSignal.sendRefuseAutoCall(uid, extra);
        } else {
            CallSignal.sendRefuseCall(uid, extra);
        }
        finish();
    }

    private void onRingTimeout() {
        if (connected) {
            return;
        }
        if (isFrom) {
            AppUtils.showToast(R.string.call_no_answer_tip);
        }
        endRinging("timeout");
    }

    @Override
    public void onBackPressed() {
        if (connected) {
            // 通话中返回：最小化为悬浮窗
            EventBus.getDefault().post(new ShowFloatingEvent());
        } else {
            endRinging(null);
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(ringTimeout);
        MessageCenter.getInstance().unregister(this);
        super.onDestroy();
    }
}
