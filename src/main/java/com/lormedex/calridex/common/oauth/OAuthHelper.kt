package com.lormedex.calridex.common.oauth

import android.app.Activity
import app.repository.UserRepository
import app.security.trust.response.ApiResponse
import com.lormedex.user.oauth.AuthInfo
import com.lormedex.user.oauth.OauthManager
import io.reactivex.Observable

/**
 * H5 页面的微信授权与绑定（经 OauthManager 拉起微信授权）
 */
class OAuthHelper(activity: Activity) {
    private val oauthManager = OauthManager(activity)

    fun authorize(): Observable<AuthInfo> = oauthManager.wechatAuth()

    /** 授权后把微信绑定到当前账号（/user/wxBind） */
    fun bindWeixin(): Observable<Observable<ApiResponse>> = authorize().map {
        UserRepository.getInstance().bindOpenAccount(it.accessToken, it.openId, it.refreshToken, it.unionId, it.expireIn)
    }
}
