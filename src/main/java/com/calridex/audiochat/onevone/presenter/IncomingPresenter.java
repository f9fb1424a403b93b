/*
 * Drives the incoming-call ringing screen for the callee. Building the presenter starts a
 * one-second ring timer, which calls view.onCallHungUp after timeoutSeconds ticks, and subscribes
 * to "onAcceptCall" replies. The accept, refuse and auto-call refuse actions each cancel the ring
 * timer first and then send their call signal. A failed reply with errno "101" opens a top-up
 * dialog. Any other failure posts a CallMessageEvent for the caller and passes the server message
 * to the view. onDestroy unregisters the subscription and cancels the timer.
 */
package com.calridex.audiochat.onevone.presenter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lormedex.calridex.R;

import com.lormedex.calridex.event.CallMessageEvent;
import com.calridex.audiochat.onevone.call.CallSignal;
import com.calridex.audiochat.onevone.contract.CallEventContract;
import com.basemodule.resources.BaseApp;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.model.Result;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.utils.AutoDialUtils;
import com.gj.basemodule.utils.TimerManager;
import com.zenlemex.chatpay.common.ui.ChatPayDialog;

import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.message.JsonMessageListener;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.util.AppUtils;

/**
 * 来电响铃界面(1v1的被叫)
 *
 */

public class IncomingPresenter extends OVOBasePresenter implements CallEventContract.CallUserListener {


    // 电话等待通话超时时间
    private final int timeoutSeconds = 60;
    /**
     * Raised by one on each tick of the Timer thread and never reset.
     */
    private int ringSeconds = 0;

    /**
     * Null whenever no ring count is running; cancelRingTimer clears it and startRingTimer creates
     * one only while it is null.
     */
    private Timer timer;

    private CallEventContract.CallRequestListener view;

    /**
     * The caller's id, used only in the CallMessageEvent posted on a failed reply; the handler
     * methods take their own uid parameter.
     */
    private String uid;
    private boolean isVideoCall;// 是否是视频通话

    public IncomingPresenter(CallEventContract.CallRequestListener view, String uid, boolean isVideoCall) {
        super(view);

        this.view = view;
        this.uid = uid;
        this.isVideoCall = isVideoCall;

        // Ringing is timed from construction, so the countdown begins before the user does
        // anything.
        startRingTimer();

        // 拨打电话接受后的返回信息
        registerAcceptCallListener();
    }

    /**
     * 取消响铃计时
     */
    private void cancelRingTimer() {
        // The null check lets this run more than once, for example on accept and again in
        // onDestroy.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    /**
     * 注册接听电话后，接收返回信息
     */
    private void registerAcceptCallListener() {
        MessageCenter.getInstance().subscribeFor(new JsonMessageListener<Result>(Result.class) {
            @Override
            public void onTypedMessage(Message2 info, Result callResumeResult) {
                // Only errno "0" is success; a null errno also counts as failure.
                if (!"0".equals(callResumeResult.errno)) {
                    if (TextUtils.equals("101", callResumeResult.errno)) {
                        // 余额不足提示
                        WeakReference<Activity> reference = BaseApp.getCurrentActivityRef();
                        // The dialog opens only if the current activity is still alive and is a
                        // BaseMFragmentActivity.
                        if (reference != null) {
                            Activity activity = reference.get();
                            if (activity instanceof BaseMFragmentActivity) {
                                // 充值弹窗
                                ChatPayDialog pay = new ChatPayDialog();
                                pay.show((BaseMFragmentActivity) activity, 2);
                            }
                        }
                    } else {
                        // Picks the video or voice text from isVideoCall and posts it with the
                        // caller's uid and the current user's id before the view shows the error.
                        String msg = AppUtils.getFormattedString(isVideoCall ? R.string.video_call_message : R.string.voice_call_message);
                        EventBus.getDefault().post(new CallMessageEvent(uid, UserInfoConfig.getInstance().id, msg, isVideoCall));
                        view.onErrorMessage(callResumeResult.msg);
                    }

                }
            }
        }, "onAcceptCall", IncomingPresenter.this);
    }

    private void startRingTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    ringSeconds = ringSeconds + 1;
                    // The first tick runs at once, so with 60 ticks the hang-up comes about 59
                    // seconds after construction.
                    if (ringSeconds >= timeoutSeconds) {
                        // 超时无应答
                        timer.cancel();
                        // Runs on the Timer thread. The field keeps the cancelled Timer until
                        // cancelRingTimer clears it.
                        view.onCallHungUp();
                    }
                }
            }, 0, 1000);
        }
    }

    /**
     * 来电界面--接受电话
     */
    @Override
    public void onUserJoined(@NotNull String uid) {
        // 取消响铃
        cancelRingTimer();
        // The ring timer is cancelled before the accept signal is sent, so a timeout cannot fire
        // after accepting.
        CallSignal.sendAcceptCall(uid);
    }

    /**
     * 来电界面--拒接电话
     */
    @Override
    public void onUserMessage(@NotNull String uid, @org.jetbrains.annotations.Nullable String extra) {
        // 取消响铃
        cancelRingTimer();
        // 发送拒绝电话请求
        CallSignal.sendRefuseCall(uid, extra);
    }


    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 取消消息订阅
        MessageCenter.getInstance().unregister(this);
        // 取消响铃
        cancelRingTimer();
    }

    @Override
    public void onUserUpdate(@NonNull String uid, @Nullable String extra) {
        // 取消响铃
        cancelRingTimer();
        // Order: stop ringing, send the auto-call refusal, restart the shared TimerManager with
        // the configured dial interval, then tell the view.
        CallSignal.sendRefuseAutoCall(uid, extra);
        TimerManager.getInstance().setInterval(AutoDialUtils.getDialInterval()).start();
        view.onCallTimeout();
    }
}
