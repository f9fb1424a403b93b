/*
 * Handles JPush broadcasts: each one with extras is dumped to the debug log, and nothing else
 * happens until the user has agreed to the privacy terms. While activities are alive, received
 * messages and notifications are absorbed: all system notifications are cleared and only type 12
 * is shown as an in-app notice. Otherwise the intent action selects the work: custom messages go
 * to PushNotificationHandler, a new registration ID is reported through AppConfigRepository,
 * received notifications are cleared, and opened notifications are forwarded with the app's
 * foreground state. parsePushMessage supplies the PushMessage to each branch that needs one.
 */
package com.lormedex.calridex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import cn.jpush.android.api.JPushInterface;

import com.lormedex.calridex.common.push.PushNotificationHandler;
import com.lormedex.calridex.common.push.NotificationHelper;
import com.lormedex.calridex.mode.PushMessage;
import com.basemodule.resources.BaseApp;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.PrivacyUtils;
import com.gj.basemodule.observer.PushRegisteredEvent;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.network.SessionCookieManager;
import com.gj.basemodule.notice.InternalNoticeUtil;
import com.gj.basemodule.notice.InternalNoticeMessage;

import app.repository.AppConfigRepository;

import tv.zenlemex.core.util.GsonUtils;

import image.loader.log.DebugLog;

public class JPushReceiver extends BroadcastReceiver {
    /**
     * Each receiver instance creates its own repository; it is used only to report the
     * registration ID.
     */
    private AppConfigRepository eventBus = new AppConfigRepository();

    /**
     * The JSON in EXTRA_EXTRA gives the base object; if parsing yields null, an empty PushMessage
     * is used, so callers never get null. The four bundle fields set afterwards overwrite any
     * same-named values from the JSON.
     */
    @NonNull
    private PushMessage parsePushMessage(Bundle bundle) {
        String string = bundle.getString(JPushInterface.EXTRA_EXTRA);
        PushMessage pushMessage = GsonUtils.getInstance().fromJson(string, PushMessage.class);
        if (pushMessage == null) {
            pushMessage = new PushMessage();
        }
        pushMessage.title = bundle.getString(JPushInterface.EXTRA_TITLE);
        pushMessage.content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        pushMessage.notificationId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
        pushMessage.msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
        return pushMessage;
    }

    /**
     * The notification ID is read as an int and the connection flag as a boolean; every other key
     * goes through the untyped getter. Each entry starts with a newline, and an empty bundle gives
     * an empty string.
     */
    private String dumpExtras(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String str : bundle.keySet()) {
            if (str.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + str + ", value:" + bundle.getInt(str));
            } else if (str.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + str + ", value:" + bundle.getBoolean(str));
            } else {
                sb.append("\nkey:" + str + ", value:" + bundle.get(str));
            }
        }
        return sb.toString();
    }

    @Override // android.content.BroadcastReceiver
    @RequiresApi(api = 26)
    public void onReceive(Context context, Intent intent) {
        DebugLog.logEvent("JPushReceiver", "收到推送", true);
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        // Logging runs in its own try so that a failure while dumping the extras cannot stop the
        // handling below.
        try {
            DebugLog.logDetail("JPushReceiver", "onReceive - " + intent.getAction() + ", extras: " + dumpExtras(extras), true);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The extras are logged before this check, but no push is acted on until privacy has been
        // accepted.
        if (!PrivacyUtils.isAgreePrivacy()) {
            return;
        }
        // Activities are running: drop system notifications, type 12 is shown as an in-app notice
        if ((JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction()) || JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()))
                && !BaseApp.getActivityList().isEmpty() && BaseApp.activityCount > 0) {
            JPushInterface.clearAllNotifications(context);
            PushMessage parsePushMessage = parsePushMessage(extras);
            // Both branches return, so while activities exist the action dispatch below never
            // runs, and push types other than 12 are dropped.
            if (parsePushMessage.type == 12) {
                InternalNoticeMessage internalNoticeMessage = new InternalNoticeMessage();
                internalNoticeMessage.setTitle(parsePushMessage.title);
                internalNoticeMessage.setHeadPic(parsePushMessage.headPic);
                internalNoticeMessage.setRid(parsePushMessage.rid);
                internalNoticeMessage.setContent(parsePushMessage.content);
                InternalNoticeUtil.Companion.show(internalNoticeMessage);
                return;
            }
            return;
        }
        // Exceptions from parsing or from the handlers are logged here instead of leaving
        // onReceive.
        try {
            if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                PushMessage parsePushMessage2 = parsePushMessage(extras);
                // Type 6 is delivered only to a logged-in user whose id equals toUid; other types
                // are passed on whether or not anyone is logged in.
                if (parsePushMessage2.type == 6) {
                    if (!UserInfoConfig.getInstance().isLogin) {
                        return;
                    }
                    if (!parsePushMessage2.toUid.equals(UserInfoConfig.getInstance().id)) {
                        return;
                    }
                }
                PushNotificationHandler pushNotificationHandler = new PushNotificationHandler();
                DebugLog.logMessage("JPushReceiver", "收到自定义消息了------极光通道------");
                pushNotificationHandler.handlePushMessage(context, parsePushMessage2);
            } else if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String string = extras.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                DebugLog.logDebug("JPushReceiver", "接收Registration Id : " + string);
                // The report needs all three: a non-empty PHPSESSID cookie, a non-empty
                // registration ID, and the jpushRegisted flag. The ID string itself is not passed
                // to the call.
                if (!TextUtils.isEmpty(SessionCookieManager.getInstance().getCookie("PHPSESSID")) && !TextUtils.isEmpty(string) && AppConfig.getInstance().jpushRegisted) {
                    this.eventBus.reportJpushRegistrationId().subscribe(new PushRegisteredEvent<>(false));
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                DebugLog.logMessage("JPushReceiver", "收到极光的通知了----这个是极光通知------");
                String str = Build.BRAND;
                // On these two brands only the notification with this broadcast's ID is cleared;
                // on other devices every notification is cleared.
                if (str.equalsIgnoreCase("redmi") || str.equalsIgnoreCase("xiaomi")) {
                    JPushInterface.clearNotificationById(context, extras.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
                } else {
                    JPushInterface.clearAllNotifications(context);
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                DebugLog.logInfo("JPushReceiver", "打开了极光的通知》。。。。");
                PushMessage parsePushMessage3 = parsePushMessage(extras);
                new PushNotificationHandler().handleNotificationOpened(context, parsePushMessage3, NotificationHelper.isAppInForeground());
            }
        } catch (Exception e1) {
            Log.e("Harper", String.valueOf(e1.getMessage()));
            e1.printStackTrace();
        }
    }
}
