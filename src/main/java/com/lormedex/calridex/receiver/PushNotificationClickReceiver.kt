package com.lormedex.calridex.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.lormedex.calridex.common.push.NotificationHelper
import com.lormedex.calridex.common.push.PushNotificationHandler
import com.lormedex.calridex.mode.PushMessage

/**
 * 点了应用自己显示的推送通知（TempActivity 或通知的广播）：交给 PushNotificationHandler 打开页面
 */
class PushNotificationClickReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val message = intent.getParcelableExtra<PushMessage>("extra_push_message") ?: return
        PushNotificationHandler().handleNotificationOpened(context, message, NotificationHelper.isAppInForeground())
    }
}
