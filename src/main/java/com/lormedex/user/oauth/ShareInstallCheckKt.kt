/*
 * These helpers ask UMShareAPI.isInstall whether the QQ, Weixin or Sina app is present before an
 * authorization starts. The QQ and Weixin checks return the install state and show a toast when
 * the app is missing. The Sina helper instead picks web-view or SSO authorization, sets a fresh
 * share config on the API, and returns true either way.
 */
package com.lormedex.user.oauth

import android.app.Activity
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import common.base.res.R
import tv.zenlemex.core.util.AppUtils

/**
 * Share Kt 相关处理函数
 * 方便判断平台是否安装了
 *
 */
fun isSupported() = true

fun checkQqInstalled(activity: Activity, api: UMShareAPI): Boolean {
    return api.isInstall(activity, SHARE_MEDIA.QQ).also {
        if (!it) {
            AppUtils.showToastRes(R.string.qq_not_installed)
        }
    }
}

fun setupSinaAuth(activity: Activity, api: UMShareAPI): Boolean {
    api.isInstall(activity, SHARE_MEDIA.SINA).also {
        UMShareConfig().run {
            if (!it) {//AuthType.AUTH_TYPE_WEBVIEW
                setSinaAuthType(2)
            } else {//AuthType.AUTH_TYPE_SINA_SSO
                setSinaAuthType(1)
            }
            api.setShareConfig(this)
        }
    }
    // 未安装时走网页授权，总是可用
    return true
}

fun checkWeixinInstalled(activity: Activity, api: UMShareAPI): Boolean {
    return api.isInstall(activity, SHARE_MEDIA.WEIXIN).also {
        if (!it) {
            AppUtils.showToastRes(R.string.weixin_not_installed)
        }
    }
}
