package com.lormedex.user.oauth

import android.app.Activity
import android.content.Intent
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposables

/**
 * 第三方（QQ / 微信 / 微博）授权：通过友盟分享组件拉起授权，结果为 [AuthInfo]
 */
class OauthManager(private val activity: Activity) {

    private val umShareApi: UMShareAPI = UMShareAPI.get(activity)

    fun qqAuth(): Observable<AuthInfo> = AuthObservable(SHARE_MEDIA.QQ) { checkQqInstalled(activity, umShareApi) }

    fun wechatAuth(): Observable<AuthInfo> = AuthObservable(SHARE_MEDIA.WEIXIN) { checkWeixinInstalled(activity, umShareApi) }

    fun weiboAuth(): Observable<AuthInfo> = AuthObservable(SHARE_MEDIA.SINA) { setupSinaAuth(activity, umShareApi) }

    /**
     * QQ / 微博的授权结果经 Activity 回调传回
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        umShareApi.onActivityResult(requestCode, resultCode, data)
    }

    fun release() {
        umShareApi.release()
    }

    /**
     * 订阅时拉起授权，取消订阅时释放
     */
    private inner class AuthObservable(
        private val platform: SHARE_MEDIA,
        private val checkInstalled: () -> Boolean
    ) : Observable<AuthInfo>() {

        override fun subscribeActual(observer: Observer<in AuthInfo>) {
            if (!isSupported() || !checkInstalled()) {
                observer.onSubscribe(Disposables.empty())
                observer.onError(CancelAuthException())
                return
            }
            val listener = AuthCallbackDisposable(umShareApi, observer)
            observer.onSubscribe(listener)
            umShareApi.getPlatformInfo(activity, platform, listener)
        }
    }
}
