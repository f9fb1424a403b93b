package com.lormedex.calridex.common.push

import android.content.Context
import com.lormedex.calridex.mode.PushMessage

/**
 * 极光推送来的消息按类型交给各推送：6 来电，8 家族申请，10 家族消息，其余打开应用
 */
class PushNotificationHandler {

    private fun createPush(context: Context, message: PushMessage): BasePush = when (message.type) {
        6 -> CallingPush(context, message)
        8, 10 -> FamilyApplyPush(context, message, message.type)
        else -> ChatWelcomePush(context, message)
    }

    /** 自定义消息（应用不在前台）：显示成通知 */
    fun handlePushMessage(context: Context, message: PushMessage) {
        createPush(context, message).proceed()
    }

    /** 用户点了通知 */
    fun handleNotificationOpened(context: Context, message: PushMessage, isInApp: Boolean) {
        createPush(context, message).onPushReceived(context, message, isInApp)
    }
}
