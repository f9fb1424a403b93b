package com.lormedex.calridex.common.push

import cn.jpush.android.api.JPushInterface
import com.basemodule.resources.BaseApp

/**
 * 推送是否在工作（极光推送未被停止）：只有推送在工作时，才提示用户打开系统通知权限
 */
object PushConfig {
    val isEnabled: Boolean
        get() = !JPushInterface.isPushStopped(BaseApp.appContext)
}
