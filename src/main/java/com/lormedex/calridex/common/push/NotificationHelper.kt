/*
 * Builds and posts local push notifications, and answers app-state questions about activity counts
 * and login. showNotification picks what a tap does, builds the notification, creates its channel
 * on Android 8 and later, and then posts it under a fresh id. Foreground and started state come
 * from activity counters kept in BaseApp. All members sit in the companion object and the
 * constructor is private, so callers use them as static-style calls.
 */
package com.lormedex.calridex.common.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.lormedex.calridex.mode.PushMessage
import com.calridex.audiochat.onevone.activity.TempActivity
import com.basemodule.resources.BaseApp
import com.gj.basemodule.common.Constants
import com.gj.basemodule.prefs.UserPrefs
import com.gj.basemodule.utils.Utils
import com.gj.basemodule.utils.WindowFlagsUtils
import com.zenlemex.chatapp.activity.ChatMainActivity
import com.umeng.R
import tv.zenlemex.core.util.AppUtils
import java.util.Random
import java.util.UUID

/**
 * 类描述：负责推送通知的相关代码
 */
class NotificationHelper private constructor() {

    companion object {

        private fun findSoundUri(context: Context, sound: String): Uri? {
            return try {
                if (TextUtils.isEmpty(sound))
                    null
                else {
                    val resourceId = context.resources.getIdentifier(sound, "raw", context.packageName)
                    if (resourceId != 0) {
                        val uri = Uri.parse("android.resource://" + context.packageName + "/2131689477")
                        Log.d("", "found sound uri:" + Uri.parse("android.resource://" + context.packageName + "/" + sound))
                        uri
                    } else {
                        Log.w("", "not found sound:$sound")
                        null
                    }
                }
            } catch (t: Throwable) {
                t.printStackTrace()
                null
            }

        }

        /**
         * Each call takes its request code from a random UUID's hash, so a new broadcast
         * PendingIntent is normally made instead of FLAG_UPDATE_CURRENT overwriting an earlier
         * one.
         */
        private fun createBroadcastPendingIntent(context: Context, intent: Intent): PendingIntent {
            return PendingIntent.getBroadcast(context, UUID.randomUUID().hashCode(), intent,
                    WindowFlagsUtils.adjustStatusBarFlags(PendingIntent.FLAG_UPDATE_CURRENT))
        }


        /**
         * Registers a high-importance channel titled with the app name, with lights, vibration, Do
         * Not Disturb bypass, a badge, and a sound played with notification usage. Android keeps
         * an existing channel's sound and vibration, so changes here reach only devices where this
         * channel id does not exist yet.
         */
        @RequiresApi(Build.VERSION_CODES.O)
        fun createNotificationChannel(context: Context, channelId: String, channelName: String?, importance: Int, channelDescription: String?, sound: String) {
            val soundUri = Uri.parse("android.resource://" + context.packageName + "/2131689477")
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = NotificationChannel(
                    channelId, AppUtils.getFormattedString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH)
            channel.enableLights(true)
            channel.enableVibration(true)
            // 创建振动的模式
            channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 600)
            channel.setBypassDnd(true)
            //设置是否显示角标
            channel.setShowBadge(true)
            val audioAttributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()
            channel.setSound(soundUri, audioAttributes)
            notificationManager.createNotificationChannel(channel)
        }


        fun showNotification(context: Context, intent: Intent, title: String?, message: String,
                             bitmap: Bitmap, pushMessage: PushMessage) {
            val channelId = "new_channelId_normal_" + Constants.PACKAGE_ID
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // On HarmonyOS or API levels above 30, a tap opens TempActivity carrying the
            // PushMessage; elsewhere a tap sends the caller's intent as a broadcast.
            val pendingIntent: PendingIntent = if (Utils.isHarmonyOs() || Build.VERSION.SDK_INT > 30) {
                // Request codes fall in 0 to 999, and with FLAG_UPDATE_CURRENT a repeated code
                // makes the newer PushMessage replace the extras of the earlier pending intent.
                val reqCode = Random().nextInt(1000)
                val intent = Intent(context, TempActivity::class.java)
                intent.putExtra("extra_push_message", pushMessage)
                // Together with SINGLE_TOP, this reuses a TempActivity already on top and finishes
                // activities stacked above an existing instance.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                PendingIntent.getActivity(context, reqCode, intent, WindowFlagsUtils.adjustStatusBarFlags(PendingIntent.FLAG_UPDATE_CURRENT))
            } else {
                createBroadcastPendingIntent(context, intent)
            }

            val builder = NotificationCompat.Builder(context, channelId)
            builder.setSmallIcon(com.yanzhenjie.album.R.drawable.icon_logo)
            builder.setLargeIcon(bitmap)
            builder.setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
            builder.color = AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_ff0071)
            builder.setTicker(message)
            builder.setWhen(System.currentTimeMillis())
            builder.setContentTitle(title)
            builder.setContentText(message)
            builder.setContentIntent(pendingIntent)
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            // DEFAULT_ALL gives system sound, vibration and lights before Android 8; from 8 on,
            // the channel's settings govern.
            builder.setDefaults(Notification.DEFAULT_ALL)

            val notification = builder.build()
            // The notification is removed once the user taps it.
            notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
            val soundUri = Uri.parse("android.resource://" + context.packageName + "/2131689477")
            // The channel is created before notify because, on Android 8 and later, a notification
            // posted to a missing channel is not shown.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                createNotificationChannel(context, channelId, AppUtils.getFormattedString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH, "", soundUri.toString())
            }
            // A random id per call makes every push a new entry instead of replacing an earlier
            // one.
            notificationManager.notify(UUID.randomUUID().hashCode(), notification)
        }

        fun startChatMainActivity(context: Context) {
            val dIntent = Intent(context, ChatMainActivity::class.java)
            // Needed because the context may not be an Activity, and starting an activity from a
            // non-activity context requires NEW_TASK.
            dIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(dIntent)
        }

        @JvmStatic
        fun isActivityStarted(): Boolean {
            return BaseApp.startedActivityCount > 0
        }


        /** 应用有页面在前台 */
        @JvmStatic
        fun isAppInForeground(): Boolean {
            return BaseApp.activityCount > 0
        }

        fun isPushEnabled(): Boolean {

            // Push counts as enabled exactly when the user prefs mark a user as logged in.
            return UserPrefs.getInstance().logged
        }

    }

}
