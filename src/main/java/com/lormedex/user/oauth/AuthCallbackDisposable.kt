/*
 * AuthCallbackDisposable serves as both the UMAuthListener for one UMeng authorization and a
 * main-thread Disposable, and passes the outcome to an RxJava Observer. A successful authorization
 * emits one AuthInfo through onNext. A cancel or an error goes to onError. Once the object is
 * disposed, every emission is skipped. Disposing releases the UMShareAPI. The toasts and logs
 * still run after disposal.
 */
package com.lormedex.user.oauth

import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.gj.basemodule.prefs.UserPrefs as AppLocalConfig
import app.logging.core.Log2
import image.loader.log.DebugLog
import io.reactivex.android.MainThreadDisposable
import io.reactivex.Observer
import tv.zenlemex.core.util.AppUtils

internal class AuthCallbackDisposable(
    private val umShareApi: UMShareAPI,
    private val observer: Observer<in AuthInfo>?,
    private val isDeleteOAuth: Boolean = false,//是否为删除授权
) : MainThreadDisposable(), UMAuthListener {

    override fun onDispose() {
        umShareApi.release()
        Log2.e("释放了授权的相关操作")
    }

    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
        AppUtils.showTextToast("授权取消")
        if (!isDisposed) {
            observer?.onError(CancelAuthException())
        }
        Log2.e("渠道：$platform 授权取消")
    }

    override fun onComplete(platform: SHARE_MEDIA?, action: Int, value: Map<String, String>?) {
        Log2.e("完成了渠道：$platform 的授权")
        value?.let {
            // 只记录返回的字段名，不记录令牌等内容
            DebugLog.log("第三方授权登录_OAUTH", value.keys.toString())
        }
        if (!isDisposed) {
            AuthInfo().apply {
                // For a delete-authorization call, the fields keep AuthInfo's defaults, but an
                // AuthInfo is still emitted and its nickName is still stored in the preferences.
                if (!isDeleteOAuth) {
                    AppUtils.showTextToast("授权完成")
                    Log2.e("完成了渠道：$platform 的授权")
                    openId = value?.get("openid")
                    accessToken = value?.get("access_token")
                    expireIn = value?.get("expires_in")
                    unionId = value?.get("unionid")
                    nickName = value?.get("name")
                    platformType = platform
                    //新浪和微信的属性名不同
                    if (platform == SHARE_MEDIA.WEIXIN) refreshToken = value?.get("refreshToken")
                    // Sina uses different keys. It prefers accessToken and falls back to
                    // access_token, and it takes expiration in place of the expires_in value read
                    // above.
                    if (platform == SHARE_MEDIA.SINA) {
                        sinaUid = value?.get("uid")
                        accessToken = value?.get("accessToken") ?: value?.get("access_token")
                        expireIn = value?.get("expiration")
                    }
                }
                AppLocalConfig.getInstance().setPlatformNickname(nickName)
            }.let {
                // Only onNext is called here. The stream is never completed by this class.
                observer?.onNext(it)
            }
        }
    }

    override fun onError(platform: SHARE_MEDIA?, action: Int, throwable: Throwable?) {
        AppUtils.showTextToast("授权失败")
        if (!isDisposed) {
            // A null throwable is replaced by a plain Exception, so the observer always receives a
            // non-null error.
            observer?.onError(throwable ?: Exception())
        }
        Log2.e("渠道：$platform 授权失败")
    }

    override fun onStart(platform: SHARE_MEDIA?) {
        AppUtils.showTextToast("开始授权")
        Log2.e("开始渠道：$platform 的授权")
    }
}
