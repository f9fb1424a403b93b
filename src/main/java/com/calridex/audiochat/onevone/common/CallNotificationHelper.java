package com.calridex.audiochat.onevone.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.calridex.audiochat.onevone.R;
import com.calridex.audiochat.onevone.helper.CallNotificationChannel;
import com.calridex.audiochat.onevone.helper.NotifyChannelType;
import com.gj.basemodule.utils.WindowFlagsUtils;

/**
 * 来电推送的通知（应用不在前台、通话服务没在跑时）：点通知发出 intent 这条广播
 */
public final class CallNotificationHelper {
    private static final String CHANNEL_ID = "gj_call";

    private CallNotificationHelper() {
    }

    public static void showNotification(Context context, Intent intent, String title, String content) {
        new CallNotificationChannel().create(context);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                WindowFlagsUtils.adjustStatusBarFlags(PendingIntent.FLAG_UPDATE_CURRENT));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_call_notification)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(content)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManagerCompat.from(context).notify(NotifyChannelType.INCOMING_CALL_NOTIFY_ID.getId(), builder.build());
    }
}
