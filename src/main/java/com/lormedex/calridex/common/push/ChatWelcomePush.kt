/*
 * Acts on a welcome push only when isInApp is false: it records the "OpenPushUser" event and
 * starts ChatWelcomeActivity in a new task; inside the app it does nothing.
 */
package com.lormedex.calridex.common.push

import android.content.Context
import android.content.Intent
import com.lormedex.calridex.mode.PushMessage
import com.gj.basemodule.common.OperationHelper
import com.zenlemex.chatapp.activity.ChatWelcomeActivity

class ChatWelcomePush(
        context: Context,
        message: PushMessage
) : BasePush(context, message) {

    override fun onPushReceived(context: Context, message: PushMessage, isInApp: Boolean) {
        //app已退出
        if (isInApp) {
            return
        }
        OperationHelper.build().onEvent("OpenPushUser")
        val activityIntent = Intent(context, ChatWelcomeActivity::class.java)
        activityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(activityIntent)
    }


}
