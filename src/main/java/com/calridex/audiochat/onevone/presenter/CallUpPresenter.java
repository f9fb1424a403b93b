/*
 * Drives the outgoing-call screen: as soon as it is built it subscribes to "onRequestCall"
 * replies, and any errno other than "0" either opens a top-up dialog (errno "101") or shows the
 * server message through the view. When the view reports that ringing has started, a one-second
 * Timer counts up to timeoutSeconds and then calls view.onTimeout. The subscription and the timer
 * stay live until onDestroy cancels the timer and unregisters this presenter from MessageCenter.
 */
package com.calridex.audiochat.onevone.presenter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.calridex.audiochat.onevone.call.CallSignal;
import com.calridex.audiochat.onevone.contract.CallUpContract;
import com.basemodule.resources.BaseApp;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.model.Result;
import com.zenlemex.chatpay.common.ui.ChatPayDialog;

import org.jetbrains.annotations.NotNull;

import image.loader.log.DebugLog;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import tv.zenlemex.core.message.JsonMessageListener;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.message.Message2;

/**
 * 拨打电话
 */
public class CallUpPresenter extends OVOBasePresenter
                                implements CallUpContract.CallUpListener{

    private final static String TAG = "CallUpPresenter";
    private CallUpContract.CallUpView view;
    private boolean isVideoCall;
    private Timer timer;
    /**
     * Counted in timer ticks: the first tick runs with no delay, so the 60th tick, and the
     * timeout, comes about 59 seconds after ringing starts.
     */
    private final int timeoutSeconds = 60; // 电话呼出等待超时时间
    /**
     * Written only from the Timer's background thread and never reset.
     */
    private int ringSeconds = 0;
    public CallUpPresenter(CallUpContract.CallUpView view, boolean isVideoCall) {
        super(view);
        this.view = view;
        this.isVideoCall = isVideoCall;
        registerRequestCallListener();
    }

    @Override
    public void start() {
    }

    /**
     * 注册电话拨打监听
     */
    private void registerRequestCallListener() {
        // Registers this presenter so that the unregister(this) call in onDestroy can remove it
        // again.
        MessageCenter.getInstance().register(this);

        MessageCenter.getInstance().subscribeFor(new JsonMessageListener<Result>(Result.class) {

            @Override
            public void onTypedMessage(Message2 info, Result result) {
                // A reply of "0" is ignored; any other value, null included, is treated as a
                // failure.
                if (!"0".equals(result.errno)) {
                    if (TextUtils.equals("101", result.errno)) {
                        // 余额不足提示
                        WeakReference<Activity> reference = BaseApp.getCurrentActivityRef();
                        if (reference != null) {
                            Activity activity = reference.get();
                            if (activity instanceof BaseMFragmentActivity) {
                                // 充值弹窗
                                ChatPayDialog pay = new ChatPayDialog();
                                pay.show((BaseMFragmentActivity) activity, 2);
                            }
                        }
                    } else {
                        view.showError(result.msg);
                    }

                }
            }
        }, "onRequestCall", CallUpPresenter.this);
    }


    private void startRingTimeout() {
        // Only one timer is ever created: after a timeout the field keeps the cancelled Timer, so
        // a later onRingingStarted does not start a new count.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    ringSeconds = ringSeconds + 1;
                    if (ringSeconds >= timeoutSeconds) {
                        // 超时无应答
                        timer.cancel();
                        view.onTimeout();
                    }
                }
            }, 0, 1000);
        }
    }

    @Override
    public void onRingingStarted(@NotNull String uid) {
        startRingTimeout();
    }

    // 拨打页面--拒绝电话
    @Override
    public void refusePhone(@NotNull String uid, @Nullable String extra) {
        DebugLog.e(TAG, "refusePhone EventBus -------");
        // The uid is not sent; only extra goes into the cancel signal.
        CallSignal.sendCancelCall(extra);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled before the field is cleared, so no tick fires after the screen is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        // 取消消息订阅
        MessageCenter.getInstance().unregister(this);
    }
}
