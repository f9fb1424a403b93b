/*
 * Guides the user toward enabling notifications and keeps a serial dialog chain moving.
 * checkPermissionAndNotify posts OnSerialDialogDismissEvent at once when app and channel
 * notifications are both on, or when a prompt was shown within the last three days; otherwise it
 * shows the permission dialog and posts the event when that dialog is dismissed.
 * showOpenNotificationDialog likewise posts on dismissal. Both methods store the current time in
 * UserPrefs, which restarts the shared three-day window. showChannelNotification separately posts
 * an ongoing notification that opens this app's system settings page.
 */
package com.zenlemex.chatapp.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.lormedex.calridex.R;
import com.lormedex.calridex.util.AnalyticsLogger;
import com.gj.basemodule.common.NotificationHelperBase;
import com.gj.basemodule.common.OnSerialDialogDismissEvent;
import com.gj.basemodule.prefs.UserPrefs;
import com.gj.basemodule.ui.dialog.CommonDialog;
import com.gj.basemodule.utils.PermissionUtils;
import com.gj.basemodule.utils.WindowFlagsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.util.AppUtils;

/**
 * Description:通知提醒帮助类
 */
public class NotificationGuideHelper extends NotificationHelperBase{

    /**
     * 检测通知栏权限
     */
    public static void checkPermissionAndNotify(Context context) {
        if (PermissionUtils.isNotificationEnabled(context)&&PermissionUtils.isNotificationChannelEnabled(context)){
            AnalyticsLogger.e("mmmm","发送下一个事件74");
            EventBus.getDefault().post(new OnSerialDialogDismissEvent());
        }else {
            // Ask again at most once every three days
            if ((System.currentTimeMillis()-UserPrefs.getInstance().getNotificationTime())/(1000*60*60*24f)>3){
                // Example: 72 hours elapsed gives exactly 3.0 days, which is not greater than 3,
                // so no dialog is shown; 80 hours gives about 3.33 days, so the dialog shows.
                List<String> list = new ArrayList<>();
                // The tip list holds one entry per failing check, so it has two entries when both
                // app notifications and the channel are off.
                if(!PermissionUtils.isNotificationEnabled(context)){
                    list.add(AppUtils.getFormattedString(R.string.notification_tip_1));
                }
                if(!PermissionUtils.isNotificationChannelEnabled(context)){
                    list.add(AppUtils.getFormattedString(R.string.notification_tip_2));
                }
                // Posting only on dismiss holds the next queued dialog back until the user closes
                // this one.
                NotificationHelperBase.showPermissionDialog(context,list).setOnDismissListener(dialog -> {
                    AnalyticsLogger.e("mmmm","发送下一个事件96");
                    EventBus.getDefault().post(new OnSerialDialogDismissEvent());
                });
                // The time is stored when the dialog is shown, not when it closes.
                UserPrefs.getInstance().setNotificationTime(System.currentTimeMillis());
            }else {
                AnalyticsLogger.e("mmmm","发送下一个事件102");
                EventBus.getDefault().post(new OnSerialDialogDismissEvent());
            }
        }
    }

    /**
     * 展示提醒subscribeChannel通知
     */
    public static void showChannelNotification() {
        NotificationManager mNotifyManager = (NotificationManager) AppUtils.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "chang_ban_channel";
        String subscribeName = "subscribeName";
        String description = "description";
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Targets the system settings app's installed-app screen explicitly; the package URI
        // selects this app's entry.
        ComponentName comp = new ComponentName("com.android.settings",
                "com.android.settings.applications.InstalledAppDetails");
        intent.setComponent(comp);
        Uri uri = Uri.parse("package:" + AppUtils.getApplicationContext().getPackageName());
        intent.setData(uri);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(AppUtils.getApplicationContext(), channelId)
                .setContentTitle("开启消息推送")
                .setContentText("不再错过心仪的ta发来的消息啦")
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(AppUtils.getResources(), com.yanzhenjie.album.R.drawable.icon_logo))
                .setSmallIcon(com.yanzhenjie.album.R.drawable.icon_logo)
                .setContentIntent(PendingIntent.getActivity(AppUtils.getApplicationContext(), 0, intent, WindowFlagsUtils.adjustStatusBarFlags( 0)));

        Notification notification = mBuilder.build();
        // Channels exist only from Android 8.0 (API 26); on those versions the channel must exist
        // before notify, or the notification is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, subscribeName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(description);
            mNotifyManager.createNotificationChannel(channel);
        }
        // Plain assignment replaces any flags that build() set, leaving only the ongoing flag, so
        // the user cannot swipe the notification away.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // A random id per call means each call adds another notification instead of replacing the
        // previous one.
        mNotifyManager.notify(UUID.randomUUID().hashCode(), notification);
    }


    public static void showOpenNotificationDialog(Context context) {
        View openDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_show_notification, null);

        ImageView ivClose = openDialogView.findViewById(com.yanzhenjie.album.R.id.ivClose);
        TextView tvOpen = openDialogView.findViewById(R.id.tvOpen);


        // The dialog cannot be cancelled by the back button or an outside touch, so only the two
        // buttons close it.
        final CommonDialog dialog = new CommonDialog.Builder(context).setContentView(openDialogView)
                .setWidth(AppUtils.dpToPx(290)).setCancelable(false)
                .setCanceledOnTouchOutside(false).setDimBackground(true)
                .build();
        dialog.show();

        ivClose.setOnClickListener(v -> {
            dialog.dismiss();
        });
        tvOpen.setOnClickListener(v -> {
            NotificationHelperBase.goToOpenNotification(context);
            dialog.dismiss();
        });

        dialog.setOnDismissListener(dialog1 -> {
            EventBus.getDefault().post(new OnSerialDialogDismissEvent());
        });
        // Restarts the three-day window that checkPermissionAndNotify tests, at the moment the
        // dialog is shown.
        UserPrefs.getInstance().setNotificationTime(System.currentTimeMillis());
    }
}
