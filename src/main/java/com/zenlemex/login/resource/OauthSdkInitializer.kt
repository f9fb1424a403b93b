package com.zenlemex.login.resource

import android.content.Context
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig

/**
 * 第三方登录（友盟分享组件：QQ / 微信 / 微博）的初始化，同意隐私政策后才做
 */
object OauthSdkInitializer {

    private var initialized = false

    fun init(context: Context) {
        if (initialized) {
            return
        }
        initialized = true
        UMShareAPI.get(context.applicationContext).setShareConfig(UMShareConfig())
    }
}
