package com.zenlemex.login.resource

import android.content.Context
import cn.jiguang.verifysdk.api.JVerificationInterface

/**
 * 一键登录（极光认证）SDK 的开关：同意隐私政策前关闭，同意后初始化
 */
object LoginSdkController {

    /** SDK 是否已放开（同意隐私政策后） */
    var enabled = false

    /**
     * 用户已同意：放开并初始化 SDK
     */
    fun init(context: Context) {
        enabled = true
        if (!JVerificationInterface.isInitSuccess()) {
            JVerificationInterface.init(context.applicationContext)
        }
    }
}
