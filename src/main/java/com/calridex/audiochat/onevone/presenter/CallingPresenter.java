/*
 * Keeps the in-call controls in step with the ChatCallManger singleton, which holds the speaker,
 * mute, remaining-time and call-info state. The right icon always reflects the speaker state and
 * the left icon the mute state. onCallConnected toggles the speaker, onCallDisconnected toggles
 * mute, and setMuted records whether a headset is plugged in. The remaining contract methods pass
 * call data to the manager or send call signals. The constructor marks the call as not ended and
 * then runs the manager's init, in that order.
 */
package com.calridex.audiochat.onevone.presenter;

import android.text.TextUtils;

import com.lormedex.calridex.R;

import com.calridex.audiochat.onevone.call.CallSignal;
import com.calridex.audiochat.onevone.common.ChatCallManger;
import com.calridex.audiochat.onevone.contract.CallContract;

import org.jetbrains.annotations.Nullable;

import image.loader.log.DebugLog;

import tv.zenlemex.core.util.AppUtils;

/**
 * 通电中界面
 */
public class CallingPresenter extends OVOBasePresenter
        implements CallContract.CallPresenterView {

    public final static String TAG = "CallingPresenter";

    private CallContract.CallImageView view;   // 通话中界面视图
    /**
     * Set only by setMuted; while true, the speaker toggle in onCallConnected does nothing.
     */
    private boolean earphonePlugged; // 耳机状态
    public CallingPresenter(CallContract.CallImageView view) {

        super(view);
        this.view = view;

        ChatCallManger.getInstance().setCallEnded(false);
        // 初始化参数
        ChatCallManger.getInstance().init();
    }


    @Override
    public void start() {

    }

    // 刷新通话中UI
    private void refreshCallControls() {
        // 免提状态
        if (ChatCallManger.getInstance().isSpeakerOn()) {
            // Icons are read from the manager, not from local fields, so this presenter can redraw
            // state set elsewhere.
            view.setRightIconRes(R.drawable.ic_speaker_on);
        } else {
            view.setRightIconRes(R.drawable.ic_speaker_off);
        }

        // 静音状态
        if (ChatCallManger.getInstance().isMuted()) {
            view.setLeftIconRes(R.drawable.ic_mic_muted);
        } else {
            view.setLeftIconRes(R.drawable.ic_mic_on);
        }
    }

    /**
     * Re-applies the manager's current speaker state: it sets the right icon and writes the same
     * value back through setSpeakerOn.
     */
    private void syncMuteState() {
        if (ChatCallManger.getInstance().isSpeakerOn()) {
            view.setRightIconRes(R.drawable.ic_speaker_on);
            ChatCallManger.getInstance().setSpeakerOn(true);
        } else {
            view.setRightIconRes(R.drawable.ic_speaker_off);
            ChatCallManger.getInstance().setSpeakerOn(false);
        }
    }

    public void setCallTime(long time) {
        // A time of zero leaves the manager's earlier remaining time unchanged.
        if (0L != time) {
            ChatCallManger.getInstance().setRemainTime(time);
        }
    }

    // 免提处理
    @Override
    public void onCallConnected() {
        /**
         * 耳机被过滤了就不处理耳机按钮点击
         */
        if (earphonePlugged) {
            DebugLog.log(TAG, "点击免提时，由于有耳机被过滤了");
            return;
        }

        // 免提音状态
        ChatCallManger.getInstance().setSpeakerOn(!ChatCallManger.getInstance().isSpeakerOn());
        // 声音切换
        if (ChatCallManger.getInstance().isSpeakerOn()) {
            AppUtils.showToastRes(R.string.speaker_on_tip);
            view.setRightIconRes(R.drawable.ic_speaker_on);
        } else {
            view.setRightIconRes(R.drawable.ic_speaker_off);
            AppUtils.showToastRes(R.string.speaker_off_tip);
        }

        // Re-sets the icon just chosen and writes the new speaker value to the manager again.
        syncMuteState();
    }

    @Override
    public void onCallEnd() {

    }

    // 静音处理
    @Override
    public void onCallDisconnected() {
        // 静音状态
        ChatCallManger.getInstance().setMuted(!ChatCallManger.getInstance().isMuted());
        // 禁用 | 取消麦克风
        if (ChatCallManger.getInstance().isMuted()) {
            view.setLeftIconRes(R.drawable.ic_mic_muted);
            AppUtils.showToastRes(R.string.mute_on_tip);
        } else {
            view.setLeftIconRes(R.drawable.ic_mic_on);
            AppUtils.showToastRes(R.string.mute_off_tip);
        }
    }

    // 耳机插拔状态
    @Override
    public void setMuted(boolean isPluginIn) {
        // Stored before anything else, so speaker toggles are blocked as soon as a headset is
        // reported.
        earphonePlugged = isPluginIn;
        // Only an unplug re-applies the speaker state, and only when shouldSkipPluginAlert is
        // false; plugging a headset in changes nothing else.
        if (!shouldSkipPluginAlert() && !isPluginIn) {
            syncMuteState();
        }
    }

    @Override
    public void showIncomingCall(String uid, boolean isFrom, long time) {
        setCallTime(time);
        ChatCallManger.getInstance().setCallInfo(uid, isFrom);
        // Icons are refreshed only when the manager reports the call is already in a room.
        if (ChatCallManger.getInstance().isInRoom()) {
            refreshCallControls();
        }
    }

    /**
     * Returns false here; a subclass can override it to stop the unplug handling in setMuted.
     */
    protected boolean shouldSkipPluginAlert() {
        return false;
    }

    @Override
    public void showTimer(int roomId, int rtcType) {
        ChatCallManger.getInstance().startCall(roomId, rtcType);
    }

    @Override
    public void onDestroy() {
        DebugLog.e(TAG, "onDestroy ------ ");
        super.onDestroy();
    }

    @Override
    public void showErrorMessage(int roomId, @Nullable String extra) {
        // An extra of exactly "cancel_auto_call" sends a cancel signal without the room id; any
        // other extra, null included, sends a stop signal for roomId. TextUtils.equals accepts
        // null.
        if(TextUtils.equals(extra,"cancel_auto_call")){
            CallSignal.sendCancelCall(extra);
        }else {
            CallSignal.sendStopCall( roomId, extra);
        }
    }

}
