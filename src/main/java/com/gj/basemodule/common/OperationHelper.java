package com.gj.basemodule.common;

import com.umeng.analytics.MobclickAgent;

import image.loader.log.DebugLog;
import tv.zenlemex.core.util.AppUtils;

/**
 * 运营打点：统一转给友盟统计（MobclickAgent）
 */
public class OperationHelper {

    private static final String TAG = "OperationHelper";

    private static final OperationHelper instance = new OperationHelper();

    private OperationHelper() {
    }

    public static OperationHelper build() {
        return instance;
    }

    /**
     * 普通事件
     */
    public void onEvent(String eventId) {
        MobclickAgent.onEvent(AppUtils.getApplicationContext(), eventId);
    }

    /**
     * 直播间里的事件
     */
    public void onEvent(String eventId, String roomId) {
        DebugLog.d(TAG, eventId + " roomId=" + roomId);
        onEvent(eventId);
    }

    /**
     * 旧版事件名的打点
     */
    public void onOldEvent(String eventId) {
        onEvent(eventId);
    }

    /**
     * 与某个目标用户相关的事件
     */
    public void onTargetUserEvent(String eventId, String targetUid) {
        DebugLog.d(TAG, eventId + " targetUid=" + targetUid);
        onEvent(eventId);
    }

    /**
     * 通话等待时长事件
     */
    public void onEventCallWaitingTime2(String eventId, String waitingTime, String uid, String logId) {
        DebugLog.d(TAG, eventId + " waitingTime=" + waitingTime + " uid=" + uid + " logId=" + logId);
        onEvent(eventId);
    }

    /**
     * 发送耗时事件
     */
    public void onEventSendGift(long duration, String action, String eventId) {
        DebugLog.d(TAG, eventId + " action=" + action + " duration=" + duration);
        onEvent(eventId);
    }
}
