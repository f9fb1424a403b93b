package com.calridex.audiochat.onevone.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.calridex.audiochat.onevone.R;
import com.calridex.audiochat.onevone.activity.CallExtras;
import com.calridex.audiochat.onevone.activity.CallUpActivity;
import com.calridex.audiochat.onevone.helper.CallNotificationChannel;
import com.calridex.audiochat.onevone.helper.NotifyChannelType;
import com.gj.basemodule.utils.WindowFlagsUtils;

/**
 * 来电通知（App 在后台时）：点击后拉起待接听的通话（CallUpActivity 带上通话记录 id）
 */
public final class CallNotifyUtils {

    private static final String CHANNEL_ID = "gj_call";

    private CallNotifyUtils() {
    }

    public static void showIncomingCallNotification(Context context, String uid, String nickname, boolean isVideoCall, int rtcType,
                                                    int logId) {
        new CallNotificationChannel().create(context);
        Intent intent = new Intent(context, CallUpActivity.class);
        intent.putExtra(CallExtras.LOG_ID, logId);
        intent.putExtra(CallExtras.UID, uid);
        intent.putExtra(CallExtras.LIVE_TYPE, rtcType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, logId, intent,
                WindowFlagsUtils.adjustStatusBarFlags(PendingIntent.FLAG_UPDATE_CURRENT));
        String name = TextUtils.isEmpty(nickname) ? uid : nickname;
        String text = context.getString(isVideoCall ? R.string.call_incoming_notification_video : R.string.call_incoming_notification_voice,
                name);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_call_notification)
                .setContentTitle(name)
                .setContentText(text)
                .setTicker(text)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        NotificationManagerCompat.from(context).notify(NotifyChannelType.INCOMING_CALL_NOTIFY_ID.getId(), builder.build());
    }

    public static void cancelNotification(Context context) {
        NotificationManagerCompat.from(context).cancel(NotifyChannelType.INCOMING_CALL_NOTIFY_ID.getId());
    }
}
