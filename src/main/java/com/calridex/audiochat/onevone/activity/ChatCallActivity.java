package com.calridex.audiochat.onevone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.calridex.audiochat.onevone.R;
import com.calridex.audiochat.onevone.callevent.AcceptCallEvent;
import com.calridex.audiochat.onevone.callevent.CallConstants;
import com.calridex.audiochat.onevone.callevent.OnAcceptCallEvent;
import com.calridex.audiochat.onevone.callevent.OnCancelCallEvent;
import com.calridex.audiochat.onevone.callevent.OnRefuseCallEvent;
import com.calridex.audiochat.onevone.callevent.RefuseCallEvent;
import com.calridex.audiochat.onevone.common.ChatCallManger;
import com.calridex.audiochat.onevone.fragment.CallUpFragment;
import com.calridex.audiochat.onevone.fragment.ChatUserExtrasKt;
import com.calridex.audiochat.onevone.fragment.IncomingFragment;
import com.calridex.audiochat.onevone.fragment.VideoCallIncomingFragment;
import com.calridex.audiochat.onevone.fragment.VideoCallIncomingFragment118;
import com.calridex.audiochat.onevone.fragment.VideoCallRunningFragment;
import com.calridex.audiochat.onevone.models.AcceptCallResult;
import com.calridex.audiochat.onevone.models.OnRefuseCallResult;
import com.calridex.audiochat.onevone.models.VideoCallState;
import com.calridex.audiochat.onevone.models.VideoCallStates;
import com.calridex.audiochat.onevone.viewmodel.VideoCallViewModel;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.base.Dismissible;
import com.gj.basemodule.db.AppDatabase;
import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.basemodule.utils.FragmentUtils;
import com.lormedex.calridex.event.EmptyMarkerEleven;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.zenlemex.core.message.JsonMessageListener;
import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.util.AppUtils;

/**
 * 1v1 通话页：按状态（{@link VideoCallStates}）放入来电页（{@link IncomingFragment} 语音，{@link VideoCallIncomingFragment} 视频，
 * 自动拨打的视频来电 {@link VideoCallIncomingFragment118}）、呼出页（{@link CallUpFragment}）或通话中（{@link VideoCallRunningFragment}），
 * 持有它们共用的 {@link VideoCallViewModel}；对方接听、拒接、取消及自己接听、拒接、取消的结果到来时换页或关闭。
 * type：1 通话中（恢复），2 呼出，3 来电，4 已接听
 */
public class ChatCallActivity extends BaseMFragmentActivity implements Dismissible {

    private String uid;
    private VideoCallState state;
    private boolean videoCall;
    private boolean isFrom;
    private int rtcType;
    private int roomId;
    private long duration;
    private long price;
    private String source;
    private String userName;
    private String headPic;
    private Fragment page;
    private VideoCallViewModel viewModel;

    private final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            viewModel.setHeadsetPlugin(intent.getIntExtra("state", 0) == 1);
        }
    };

    /**
     * 已接听的来电：直接进入通话（accepted、openCamera 调用方总是传 true）
     */
    public static void startIncomingCall(Context context, String uid, int type, int duration, boolean accepted, boolean openCamera,
                                         AcceptCallResult acceptCallResult) {
        Intent intent = buildIntent(context, uid, type, ChatCallManger.getInstance().isVideoCall(), false);
        intent.putExtra(CallExtras.START_TIME, (long) duration);
        if (context instanceof ChatCallActivity) { // the incoming page hands on the caller's name
            intent.putExtra(ChatUserExtrasKt.getUserNameKey(), ((ChatCallActivity) context).userName);
        }
        if (acceptCallResult != null && acceptCallResult.data != null) {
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
                                     String source, String nickname) {
        Intent intent = buildIntent(context, uid, type, videoCall, false);
        putCallInfo(intent, 0, vipLevel, mbId, fee);
        intent.putExtra(CallExtras.SOURCE, source);
        intent.putExtra(ChatUserExtrasKt.getUserNameKey(), nickname);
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
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        uid = intent.getStringExtra(CallExtras.UID);
        state = VideoCallStates.INSTANCE.of(intent.getIntExtra(CallExtras.TYPE, VideoCallState.INCOMING.getValue()));
        videoCall = intent.getBooleanExtra(CallExtras.VIDEO_CALL, true);
        isFrom = intent.getBooleanExtra(CallExtras.IS_FROM, false);
        rtcType = intent.getIntExtra(CallExtras.LIVE_TYPE, 0);
        roomId = intent.getIntExtra(CallExtras.ROOM_ID, 0);
        duration = intent.getLongExtra(CallExtras.START_TIME, 0L);
        price = intent.getLongExtra(CallExtras.PRICE, 0L);
        source = intent.getStringExtra(CallExtras.SOURCE);
        IMUserInfo user = AppDatabase.getInstance().getVoiceDao().findByUid(uid);
        String nickname = intent.getStringExtra(ChatUserExtrasKt.getUserNameKey()); // the call's data (requestCall)
        userName = !TextUtils.isEmpty(nickname) ? nickname : user == null || TextUtils.isEmpty(user.nickname) ? uid : user.nickname;
        headPic = user == null || user.headPic == null ? "" : user.headPic;

        ChatCallManger manager = ChatCallManger.getInstance();
        manager.registerMessageHandlers();
        manager.setVideoCall(videoCall);
        manager.setCallInfo(uid, isFrom);
        manager.setShowing(false);
        if (intent.hasExtra(CallExtras.VIP_LEVEL)) {
            manager.vipLevel = intent.getIntExtra(CallExtras.VIP_LEVEL, 0);
            manager.mbId = intent.getIntExtra(CallExtras.MBID, 0);
        }
        viewModel = new ViewModelProvider(this).get(VideoCallViewModel.class);
        registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        EventBus.getDefault().register(this);
        // 来电被拨出方取消
        MessageCenter.getInstance().subscribeFor(new JsonMessageListener<OnRefuseCallResult>(OnRefuseCallResult.class) {
            @Override
            public void onTypedMessage(Message2 message, OnRefuseCallResult result) {
                if (state == VideoCallState.INCOMING) {
                    AppUtils.showToastRes(videoCall ? R.string.video_call_cancelled : R.string.voice_call_cancelled);
                    close();
                }
            }
        }, CallConstants.CANCEL_CALL_EVENT, this);
        showPage();
    }

    private void showPage() {
        if (state == VideoCallState.INCOMING) {
            IncomingFragment incoming = !videoCall ? IncomingFragment.Companion.newInstance(uid, price)
                    : TextUtils.equals("auto", source) ? VideoCallIncomingFragment118.Companion.newInstance(uid, price, source)
                    : VideoCallIncomingFragment.Companion.newInstance(uid, price, source);
            handler.post(() -> incoming.showCallerInfo(userName, headPic));
            page = incoming;
        } else if (state == VideoCallState.OUTGOING) {
            page = CallUpFragment.newInstance(uid, userName, videoCall);
        } else {
            ChatCallManger.getInstance().rtcType = rtcType;
            if (roomId != 0) {
                ChatCallManger.getInstance().logId = roomId;
            }
            page = VideoCallRunningFragment.newInstance(uid, userName, headPic, roomId, duration, isFrom, source == null ? "" : source);
        }
        FragmentUtils.replaceFragment(getSupportFragmentManager(), page, R.id.chatCallRootView);
    }

    /**
     * 对方接听了我的呼叫
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AcceptCallEvent event) {
        if (state == VideoCallState.OUTGOING) {
            roomId = event.getData().logId;
            rtcType = event.getData().rtcType;
            state = VideoCallState.RUNNING;
            showPage();
        }
    }

    /**
     * 我接听来电成功：进入通话
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnAcceptCallEvent event) {
        if (state == VideoCallState.INCOMING) {
            AcceptCallResult result = new AcceptCallResult();
            result.data = event.getData();
            ChatCallManger.getInstance().acceptCall(this, uid, result, 0);
        }
    }

    /**
     * 对方拒接
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefuseCallEvent event) {
        if (state == VideoCallState.OUTGOING) {
            AppUtils.showToastRes(R.string.call_refused_tip);
            close();
        }
    }

    /**
     * 我已拒接来电
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnRefuseCallEvent event) {
        if (state == VideoCallState.INCOMING) {
            close();
        }
    }

    /**
     * 我已取消呼叫
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnCancelCallEvent event) {
        if (state == VideoCallState.OUTGOING) {
            close();
        }
    }

    /**
     * 最小化通话
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyMarkerEleven event) {
        if (state == VideoCallState.RUNNING) {
            viewModel.showSmallCallView();
        }
    }

    @Override
    public void onBackPressed() {
        if (state == VideoCallState.RUNNING) {
            viewModel.showSmallCallView();
        } else if (page instanceof CallUpFragment) {
            ((CallUpFragment) page).cancel(null);
        } else if (TextUtils.equals("auto", source)) {
            ((IncomingFragment) page).refuseAutoPhone(null);
        } else {
            ((IncomingFragment) page).refusePhone(null);
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        MessageCenter.getInstance().unregister(this);
        unregisterReceiver(headsetReceiver);
        super.onDestroy();
    }
}
