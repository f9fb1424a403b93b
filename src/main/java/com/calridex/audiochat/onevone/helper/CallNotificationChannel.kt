/*
 * Registers the low-importance "gj_call" notification channel that CallNotification posts to, and
 * does nothing below Android O.
 */
package com.calridex.audiochat.onevone.helper

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat

class CallNotificationChannel {

    @RequiresApi(Build.VERSION_CODES.O)
    private fun buildCallChannel(): NotificationChannel {
        return NotificationChannel(
            "gj_call",
            "通话",
            NotificationManager.IMPORTANCE_LOW
        )
    }

    fun create(context: Context) {
        // Notification channels exist only from API 26, so older versions skip creation, matching
        // the RequiresApi guard on buildCallChannel.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        NotificationManagerCompat.from(context).createNotificationChannel(buildCallChannel())
    }

}
