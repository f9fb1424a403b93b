package com.lormedex.calridex.common.push

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import com.lormedex.calridex.mode.PushMessage

/**
 * 一类推送：proceed() 把推送显示成通知，用户点了通知（或在应用内收到）时 onPushReceived 打开对应页面
 */
abstract class BasePush(private val context: Context, private val message: PushMessage) {
    private val handler = Handler(Looper.getMainLooper())

    abstract fun onPushReceived(context: Context, message: PushMessage, isInApp: Boolean)

    /** 显示通知 */
    open fun proceed() {
        val icon = BitmapFactory.decodeResource(context.resources, com.yanzhenjie.album.R.drawable.icon_logo)
        NotificationHelper.showNotification(context, getNotifyIntent(), message.title, message.content ?: "", icon, message)
    }

    /** 点通知时发出的广播：交给 PushNotificationClickReceiver */
    protected fun getNotifyIntent(): Intent {
        val intent = Intent()
        intent.component = ComponentName(context.packageName, "com.lormedex.calridex.receiver.PushNotificationClickReceiver")
        intent.putExtra("extra_push_message", message)
        return intent
    }

    protected fun getHandler(): Handler = handler
}
