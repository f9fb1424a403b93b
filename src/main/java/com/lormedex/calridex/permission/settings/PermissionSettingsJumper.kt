package com.lormedex.calridex.permission.settings

import android.content.Context
import com.gj.basemodule.common.NotificationHelperBase

/**
 * 打开系统设置：H5 页面（开启消息接收）要打开本应用的通知设置
 */
object PermissionSettingsJumper {

    @JvmStatic
    fun openSettings(context: Context) {
        NotificationHelperBase.goToOpenNotification(context)
    }
}
