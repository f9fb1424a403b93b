package com.lormedex.calridex.common.login

import android.content.Context
import app.im.tim.TimDelegate
import com.gj.basemodule.model.UserInfoConfig

/**
 * 登录态：H5 页面要求重新登录时清掉本地的登录用户
 */
object LoginStateHelper {

    @JvmStatic
    fun clearLoginState(context: Context) {
        TimDelegate.logoutTim(null)
        UserInfoConfig.logout()
    }
}
