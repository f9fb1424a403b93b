package com.lormedex.calridex.common

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.gj.basemodule.prefs.UserPrefs
import com.gj.basemodule.route.service.ChatNormalService

/**
 * 从消息里的链接打开页面
 */
class IntentUtils {

    companion object {

        /**
         * 打开防诈骗说明页（聊天信息接口下发的 avoidCheatUrl）
         */
        fun openPage(activity: Activity?) {
            val url = UserPrefs.getInstance().avoidCheatUrl
            if (activity == null || url.isNullOrEmpty()) {
                return
            }
            ARouter.getInstance().navigation(ChatNormalService::class.java)
                .openWebPage(activity, url, false)
        }
    }
}
