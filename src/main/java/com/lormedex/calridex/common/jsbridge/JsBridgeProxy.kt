/*
 * Forwards every JavaScript bridge call to a wrapped WebJsBridge and adds nothing of its own: it
 * has no state, and each method passes its arguments unchanged to delegate and returns the
 * delegate's result. On API 17 and later, WebView exposes to page script only public methods that
 * carry @JavascriptInterface, so every override here carries it. WebView runs these methods on its
 * own background thread, not the main thread, so delegate receives calls on that thread.
 */
package com.lormedex.calridex.common.jsbridge

import android.webkit.JavascriptInterface

import org.json.JSONException

/**
 * Exposes the JavaScript bridge methods and forwards every call to [delegate].
 */
class JsBridgeProxy(private val delegate: WebJsBridge) : WebJsBridge {

    /**
     * The annotation sits on each override itself because Java reflection does not carry method
     * annotations over from an interface to the class that implements it.
     */
    @JavascriptInterface
    override fun successClose() {
        delegate.successClose()
    }

    @JavascriptInterface
    override fun goPublish() {
        delegate.goPublish()
    }

    @JavascriptInterface
    override fun needLogin() {
        delegate.needLogin()
    }

    @JavascriptInterface
    override fun onShare() {
        delegate.onShare()
    }

    /**
     * event arrives as the raw string from script; nothing is parsed or checked here before it
     * reaches delegate.
     */
    @JavascriptInterface
    override fun onEvent(event: String) {
        delegate.onEvent(event)
    }


    @JavascriptInterface
    override fun changeMenuButton(title: String, url: String) {
        delegate.changeMenuButton(title, url)
    }

    /**
     * shareInfo is passed on as the raw script string, so any parsing or handling of bad input is
     * up to delegate.
     */
    @JavascriptInterface
    override fun setShareData(shareInfo: String) {
        delegate.setShareData(shareInfo)
    }

    @JavascriptInterface
    override fun customerService() {
        delegate.customerService()
    }

    @JavascriptInterface
    override fun toUrl(url: String) {
        delegate.toUrl(url)
    }

    @JavascriptInterface
    override fun toPay(orderNo: String) {
        delegate.toPay(orderNo)
    }

    @JavascriptInterface
    override fun inviteShare(url: String) {
        delegate.inviteShare(url)
    }

    @JavascriptInterface
    override fun userDetail(uid: String) {
        delegate.userDetail(uid)
    }


    @JavascriptInterface
    override fun toWeiXinAuthorize() {
        delegate.toWeiXinAuthorize()
    }

    @JavascriptInterface
    override fun greet(uid: String) {
        delegate.greet(uid)
    }

    @JavascriptInterface
    override fun toWeiXinBindPublic() {
        delegate.toWeiXinBindPublic()
    }

    @JavascriptInterface
    override fun showRechargeDialog() {
        delegate.showRechargeDialog()
    }

    /**
     * A script true or false arrives as a Kotlin Boolean and is forwarded as is.
     */
    @JavascriptInterface
    override fun appearsOnGiftBroadcast(checked: Boolean) {
        delegate.appearsOnGiftBroadcast(checked)
    }

    @JavascriptInterface
    override fun showSuperSign() {
        delegate.showSuperSign()
    }

    @JavascriptInterface
    override fun superSign() {
        delegate.superSign()
    }

    @JavascriptInterface
    override fun accessNotification() {
        delegate.accessNotification()
    }

    @JavascriptInterface
    override fun jumpMFAuth() {
        delegate.jumpMFAuth()
    }

    @JavascriptInterface
    override fun jumpMFList() {
        delegate.jumpMFList()
    }

    /**
     * The script waits on this call, and the Boolean from delegate is returned to it as a
     * JavaScript boolean.
     */
    @JavascriptInterface
    override fun richListStatus(type: Int): Boolean {
        return delegate.richListStatus(type)
    }

    @JavascriptInterface
    override fun contribute(taskType: String) {
        delegate.contribute(taskType)
    }

    @JavascriptInterface
    override fun wUGF5WithPrivateMsg(money: String) {
        delegate.wUGF5WithPrivateMsg(money)
    }

    @JavascriptInterface
    override fun aUGF5WithPrivateMsg(money: String) {
        delegate.aUGF5WithPrivateMsg(money)
    }

    @JavascriptInterface
    override fun bindAUGF5() {
        delegate.bindAUGF5()
    }

    @JavascriptInterface
    override fun openBrowserWithUrl(url: String) {
        delegate.openBrowserWithUrl(url)
    }

    @JavascriptInterface
    override fun buyVip(pay: String, level: String) {
        delegate.buyVip(pay, level)
    }

    @JavascriptInterface
    override fun toBrowserDownload(url: String) {
        delegate.toBrowserDownload(url)
    }

    /**
     * taskType is an Int here, while dispatchTask elsewhere in the bridge takes a String for
     * contribute, so script must pass a number.
     */
    @JavascriptInterface
    override fun dispatchTask(taskType: Int) {
        delegate.dispatchTask(taskType)
    }

    @JavascriptInterface
    override fun feedback() {
        delegate.feedback()
    }

    @JavascriptInterface
    override fun refreshBroadcastCard() {
        delegate.refreshBroadcastCard()
    }

    @JavascriptInterface
    override fun refreshPackage() {
        delegate.refreshPackage()
    }

    @JavascriptInterface
    override fun messagePage() {
        delegate.messagePage()
    }

    @JavascriptInterface
    override fun refreshCoin(num: String) {
        delegate.refreshCoin(num)
    }

    @JavascriptInterface
    override fun jumpFamilyDetail(fid: String) {
        delegate.jumpFamilyDetail(fid)
    }

    @JavascriptInterface
    override fun jumpFamilySquare() {
        delegate.jumpFamilySquare()
    }

    /**
     * Both Ints are forwarded in the same order they arrive, realPerson first, so swapping them in
     * script swaps them in delegate.
     */
    @JavascriptInterface
    override fun userAuthStatus(realPerson: Int, verified: Int) {
        delegate.userAuthStatus(realPerson, verified)
    }

    @JavascriptInterface
    override fun userEdit() {
        delegate.userEdit()
    }

    @JavascriptInterface
    override fun gameCoinPay(params: String) {
        delegate.gameCoinPay(params)
    }

    @JavascriptInterface
    override fun uploadRecord() {
        delegate.uploadRecord()
    }

    @JavascriptInterface
    override fun goPersonInfo(uid: String) {
        delegate.goPersonInfo(uid)
    }

    @JavascriptInterface
    override fun goBack() {
        delegate.goBack()
    }

    @JavascriptInterface
    override fun autoGreet() {
        delegate.autoGreet()
    }

    @JavascriptInterface
    override fun qqPay(orderNo: String) {
        delegate.qqPay(orderNo)
    }

    @JavascriptInterface
    override fun alipay(payId: String) {
        delegate.alipay(payId)
    }

    @JavascriptInterface
    @Throws(JSONException::class)
    override fun startChinaPayOrder(money: String) {
        delegate.startChinaPayOrder(money)
    }

    @JavascriptInterface
    override fun goComments() {
        delegate.goComments()
    }

    @JavascriptInterface
    override fun goSetProfile() {
        delegate.goSetProfile()
    }

    /**
     * The script blocks until delegate returns, then receives the String as a JavaScript string.
     */
    @JavascriptInterface
    override fun getCameraStatus(): String {
        return delegate.getCameraStatus()
    }

    /**
     * As with startChinaPayOrder, userInfo is forwarded untouched and any exception from delegate
     * passes straight out.
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    override fun updateMyInfo(userInfo: String) {
        delegate.updateMyInfo(userInfo)
    }

    @JavascriptInterface
    override fun setInfo() {
        // Like every method in the proxy, setInfo adds no checks or logging, so behavior changes
        // go in delegate rather than here.
        delegate.setInfo()
    }

}
