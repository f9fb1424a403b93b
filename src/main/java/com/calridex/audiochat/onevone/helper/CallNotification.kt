/*
 * Builds and posts an ongoing call notification whose tap reopens ChatCallActivity with the
 * current call's peer, room, video flag and RTC type, all read from ChatCallManger.
 * postNotification builds a fresh notification each time and posts it under one fixed id. That
 * lets updateTitle replace the shown text in place and lets cancelNotification remove it. The
 * notification targets the "gj_call" channel, which CallNotificationChannel must create before
 * posting on Android O and later.
 */
package com.calridex.audiochat.onevone.helper

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.calridex.audiochat.onevone.activity.ChatCallActivity
import com.calridex.audiochat.onevone.common.ChatCallManger
import com.gj.basemodule.utils.WindowFlagsUtils

class CallNotification(private val mContext: Context, private var mText: String) {

    // 通知栏显示音视频通话，可通过此Notify拉起通话界面
    private val notifyId: Int = NotifyChannelType.CALL_NOTIFY_ID.id

    /**
     * Reads call state from ChatCallManger at build time, so each rebuild picks up the current
     * room and peer.
     */
    fun buildNotification(): Notification {
        val intent = Intent(mContext, ChatCallActivity::class.java)

        intent.putExtra("EXTRA_UID", ChatCallManger.getInstance().peerUid)
        intent.putExtra("EXTRA_TYPE", 1)
        intent.putExtra("EXTRA_ROOM_ID", ChatCallManger.getInstance().roomId) // 房间号
        intent.putExtra("EXTRA_START_TIME", 0L)
        intent.putExtra("EXTRA_IS_FROM", false)
        intent.putExtra("EXTRA_VIDEO_CALL", ChatCallManger.getInstance().isVideoCall) // 语音 or 视频
        intent.putExtra("EXTRA_LIVE_TYPE", ChatCallManger.getInstance().rtcType)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras with the latest call state.
        val pendingIntent = PendingIntent.getActivity(mContext, 0, intent, WindowFlagsUtils.adjustStatusBarFlags(PendingIntent.FLAG_UPDATE_CURRENT))
        val textContent = mText
        val iconRes = app.res.common.R.drawable.ic_call_notification
        return NotificationCompat.Builder(mContext, "gj_call")
            .setContentTitle(textContent) // 标题
            .setContentText(textContent) // 内容
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setContentIntent(pendingIntent) // 点击通知后该点击事件
            .setWhen(System.currentTimeMillis()) // 通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
            .setSmallIcon(iconRes) // 设置小图标（状态栏通知图标）
            .setLargeIcon(BitmapFactory.decodeResource(mContext.resources, iconRes))
            .setTicker(textContent)
            .build()
    }

    fun cancelNotification() {
        // Exceptions from cancel are swallowed, so callers need not guard this call.
        try {
            NotificationManagerCompat.from(mContext).cancel(notifyId)
        } catch (e: Exception) {
        }
    }

    fun updateTitle(title: String) {
        mText = title
        postNotification()
    }

    fun postNotification() {
        try {
            val notification = buildNotification()
            // FLAG_NO_CLEAR keeps the notification from being removed by the user's clear-all
            // action.
            notification.flags = notification.flags or Notification.FLAG_NO_CLEAR
            NotificationManagerCompat.from(mContext).notify(notifyId, notification)
        } catch (e: Exception) {
        }
    }
}
