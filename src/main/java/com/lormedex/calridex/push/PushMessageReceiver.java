/*
 * Receives JPush callbacks and decides how each one is shown. On a device where
 * Utils.isHarmonyOs() is true, arriving notifications are cleared; on other devices the base
 * receiver handles them. Custom messages are dropped until privacy is agreed. After that they go
 * to the base class on a non-HarmonyOS device at API 30 or lower, or while the app has a live
 * activity; in every other case they become a PushMessage and go to a new PushNotificationHandler.
 * Tag, check-tag, alias and mobile-number results go to the PushOperationHandler singleton before
 * the base class sees them.
 */
package com.lormedex.calridex.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.lormedex.calridex.common.push.PushNotificationHandler;
import com.lormedex.calridex.mode.PushMessage;
import com.basemodule.resources.BaseApp;
import com.gj.basemodule.common.PrivacyUtils;
import com.gj.basemodule.utils.Utils;
import image.loader.log.DebugLog;

import tv.zenlemex.core.util.GsonUtils;

/**
 * <pre>
 *     desc   : 极光推送的消息接收Receiver
 * </pre>
 */
public class PushMessageReceiver extends JPushMessageReceiver {

    private static final String TAG = "PushMessageReceiver";

    /** 接收到推送下来的通知 */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        // A non-HarmonyOS device lets the base receiver show the notification; on HarmonyOS every
        // shown notification is cleared instead, and the message is only logged.
        if (!Utils.isHarmonyOs()) {
            super.onNotifyMessageArrived(context, message);
            DebugLog.error(TAG, "[onNotifyMessageOpened]-------非鸿蒙系统 ");
        } else {
            JPushInterface.clearAllNotifications(context);
        }
        DebugLog.error(TAG, "[onNotifyMessageArrived] " + message);
    }

    /** 用户点击了通知 */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        DebugLog.error(TAG, "[onNotifyMessageOpened] " + message);
    }

    /** 自定义消息（极光推送） */
    @Override
    public void onMessage(final Context context, CustomMessage customMessage) {
        DebugLog.info(TAG, "onMessage: 收到推送");
        // Returns before any routing or the final log, so no message is shown while privacy is not
        // agreed.
        if (!PrivacyUtils.isAgreePrivacy()){
            return;
        }
        // Example: a non-HarmonyOS device at API 30 takes this branch; the same device at API 31,
        // or any HarmonyOS device, goes to the else branch.
        if (!Utils.isHarmonyOs() && Build.VERSION.SDK_INT <= 30) {
            super.onMessage(context, customMessage);
            DebugLog.error(TAG, "[onMessage]-------非鸿蒙系统 ");
        } else {
            DebugLog.error(TAG, "[onMessage]-------鸿蒙系统或12及12+系统  " + BaseApp.getActivityList().isEmpty() + "  " + (BaseApp.activityCount > 0));
            // The activity list must be non-empty and activityCount above zero; then notifications
            // are cleared, the base class handles the message, and the method returns without the
            // final log.
            if (!BaseApp.getActivityList().isEmpty() && BaseApp.activityCount > 0) {
                JPushInterface.clearAllNotifications(context);
                super.onMessage(context, customMessage);
                return;
            }
            // Reached only when no activity is live; each message is converted and passed to a
            // fresh handler.
            PushMessage pushMessage2 = getPushMessage2(customMessage);
            PushNotificationHandler handler = new PushNotificationHandler();
            handler.handlePushMessage(context, pushMessage2);
        }
        DebugLog.error(TAG, "[onMessage] " + customMessage);
    }

    @NonNull
    private PushMessage getPushMessage(NotificationMessage notificationMessage) {
        String notificationExtras = notificationMessage.notificationExtras;
        PushMessage pushMessage = GsonUtils.getInstance().fromJson(notificationExtras, PushMessage.class);
        pushMessage.title = notificationMessage.notificationTitle;
        pushMessage.content = notificationMessage.notificationContent;
        pushMessage.msgId = notificationMessage.msgId;
        return pushMessage;
    }

    @NonNull
    private PushMessage getPushMessage2(CustomMessage notificationMessage) {
        String notificationExtras = notificationMessage.extra;
        PushMessage pushMessage = GsonUtils.getInstance().fromJson(notificationExtras, PushMessage.class);
        if (pushMessage == null) {
            pushMessage = GsonUtils.getInstance().fromJson("{}", PushMessage.class);
        }
        pushMessage.title = notificationMessage.title;
        pushMessage.content = notificationMessage.message;
        pushMessage.msgId = notificationMessage.messageId;
        return pushMessage;
    }


    /** 通知栏按钮点击 */
    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        DebugLog.error(TAG, "[onMultiActionClicked] " + "用户点击了通知栏按钮");
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            // A missing action extra ends handling here with a warning.
            DebugLog.warn(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // Each branch only logs, and a value matching none of the three falls to the final branch.
        if (nActionExtra.equals("my_extra1")) {
            DebugLog.error(TAG, "[onMultiActionClicked] " + "用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            DebugLog.error(TAG, "[onMultiActionClicked] " + "用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            DebugLog.error(TAG, "[onMultiActionClicked] " + "用户点击通知栏按钮三");
        } else {
            DebugLog.error(TAG, "[onMultiActionClicked] " + "用户点击通知栏按钮未定义");
        }
    }

    /** 连接状态回调 */
    @Override
    public void onConnected(Context context, boolean isConnected) {
        DebugLog.error(TAG, "[onConnected] " + isConnected);
    }

    /** 注册回调 */
    @Override
    public void onRegister(Context context, String registrationId) {
        DebugLog.error(TAG, "[onRegister] " + registrationId);

        // Sends a broadcast with a fixed action after registration; the registration id is only
        // logged and is not put in the intent.
        context.sendBroadcast(new Intent("com.jiguang.demo.register"));
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        DebugLog.error(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // The handler sees the result before the base class; the three result callbacks below keep
        // the same order.
        PushOperationHandler.getInstance().handleTagResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        PushOperationHandler.getInstance().handleCheckTagResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        PushOperationHandler.getInstance().handleAliasResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        PushOperationHandler.getInstance().handleMobileNumberResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        DebugLog.error(TAG, "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
        DebugLog.error(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }


}
