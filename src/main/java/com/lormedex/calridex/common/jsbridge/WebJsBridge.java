/*
 * Declares the calls a page in an Android WebView can make into native code once an implementing
 * object is registered with addJavascriptInterface; on API 17 and later only methods marked
 * @JavascriptInterface are exposed this way. WebView runs these calls on its own background thread
 * rather than the main thread, so any work that touches views has to be moved to the UI thread.
 * Arguments are non-null strings or none at all, except for appearsOnGiftBroadcast (boolean) and
 * dispatchTask, userAuthStatus and richListStatus (ints), whose values WebView converts from what
 * the page passes. getCameraStatus and richListStatus are the only methods that hand a value back
 * to the page; every other one returns void.
 */
package com.lormedex.calridex.common.jsbridge;

import android.webkit.JavascriptInterface;

import org.jetbrains.annotations.NotNull;

import org.json.JSONException;

public interface WebJsBridge {
    // 支付页面调用
    @JavascriptInterface
    void toPay(@NotNull String orderNo);

    // 向web请求登录
    @JavascriptInterface
    void needLogin();

    @JavascriptInterface
    void goBack();

    @JavascriptInterface
    void onShare();

    @JavascriptInterface
    void goPersonInfo(@NotNull String uid);

    @JavascriptInterface
    void userDetail(@NotNull String uid);

    @JavascriptInterface
    void refreshCoin(@NotNull String num);

    @JavascriptInterface
    void refreshPackage();

    @JavascriptInterface
    void toUrl(@NotNull String url);

    @JavascriptInterface
    void onEvent(@NotNull String event);

    @JavascriptInterface
    void alipay(@NotNull String payId);

    @JavascriptInterface
    void toBrowserDownload(@NotNull String url);

    @JavascriptInterface
    void toWeiXinAuthorize();

    @JavascriptInterface
    void toWeiXinBindPublic();

    @JavascriptInterface
    void setShareData(@NotNull String shareInfo);

    @JavascriptInterface
    void qqPay(@NotNull String orderNo);

    @JavascriptInterface
    void bindAUGF5();

    @JavascriptInterface
    void successClose();

    /**
     * Along with startChinaPayOrder, this is one of the only two methods that declare the checked
     * JSONException, so an implementation may parse the argument as JSON and let a malformed value
     * propagate instead of catching it.
     */
    @JavascriptInterface
    void updateMyInfo(@NotNull String userInfo) throws JSONException;

    /**
     * H5设置分享按钮状态
     *
     * @param title  显示在分享按钮中间部位的文字
     *               title为null或""时按钮不显示
     * @param url    点击按钮跳转的url
     *               url为null或""时取当前页面url
     */
    @JavascriptInterface
    void changeMenuButton(@NotNull String title, @NotNull String url);

    @JavascriptInterface
    void refreshBroadcastCard();

    /**
     * @return 相机状态 1=ok，0=error
     */
    @JavascriptInterface
    @NotNull
    String getCameraStatus();

    @JavascriptInterface
    void openBrowserWithUrl(@NotNull String url);

    @JavascriptInterface
    void wUGF5WithPrivateMsg(@NotNull String money);

    @JavascriptInterface
    void aUGF5WithPrivateMsg(@NotNull String money);

    // 银联支付
    @JavascriptInterface
    void startChinaPayOrder(@NotNull String money) throws JSONException;

    // h5充值(飞币 付费表情)
    @JavascriptInterface
    void gameCoinPay(@NotNull String params);

    //用户个人资料编辑
    @JavascriptInterface
    void userEdit();

    @JavascriptInterface
    void autoGreet();

    @JavascriptInterface
    void greet(@NotNull String uid);

    @JavascriptInterface
    void messagePage();

    @JavascriptInterface
    void jumpMFAuth();

    @JavascriptInterface
    void jumpMFList();

    @JavascriptInterface
    void jumpFamilySquare();

    @JavascriptInterface
    void jumpFamilyDetail(@NotNull String fid);

    @JavascriptInterface
    void uploadRecord();

    @JavascriptInterface
    void inviteShare(@NotNull String url);

    @JavascriptInterface
    void goSetProfile();

    // 发布
    @JavascriptInterface
    void goPublish();

    // 去评论
    @JavascriptInterface
    void goComments();

    @JavascriptInterface
    void accessNotification();

    @JavascriptInterface
    void showRechargeDialog();

    /**
     * The parameter is a primitive boolean that WebView converts from the page's JavaScript value,
     * so the page should pass true or false rather than a string.
     */
    @JavascriptInterface
    void appearsOnGiftBroadcast(boolean checked);

    // H5控制是否展示超级签名更新链接
    @JavascriptInterface
    void showSuperSign();

    // 超级签名支付
    @JavascriptInterface
    void superSign();

    // 购买所有vip
    @JavascriptInterface
    void buyVip(@NotNull String pay, @NotNull String level);

    // 打开客服界面
    @JavascriptInterface
    void customerService();

    // 跳转反馈列表
    @JavascriptInterface
    void feedback();

    // 触发任务
    @JavascriptInterface
    void dispatchTask(int taskType);

    // 贡献榜
    @JavascriptInterface
    void contribute(@NotNull String taskType);

    // H5获取到用户个人认证状态
    @JavascriptInterface
    void userAuthStatus(int realPerson, int verified);

    @JavascriptInterface
    void setInfo();

    // 土豪榜状态
    @JavascriptInterface
    boolean richListStatus(int type);
}
