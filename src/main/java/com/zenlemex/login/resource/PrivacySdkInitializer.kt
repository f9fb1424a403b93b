package com.zenlemex.login.resource

import cn.jpush.android.api.JPushInterface
import tv.zenlemex.core.util.AppUtils

/**
 * 同意隐私政策后再启动的 SDK：推送
 */
object PrivacySdkInitializer {

    fun init() {
        val context = AppUtils.getApplicationContext()
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context)
        }
    }
}
