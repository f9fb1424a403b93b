package com.lormedex.calridex.common.jsbridge;

import android.webkit.JavascriptInterface;

import i.c.a.d_2;

import org.json.JSONException;

public interface WebJsBridge {
    // 支付页面调用
    @JavascriptInterface
    void toPay(@d_2 String orderNo);

    // 向web请求登录
    @JavascriptInterface
    void needLogin();

    @JavascriptInterface
    void goBack();

    @JavascriptInterface
    void onShare();

    @JavascriptInterface
    void goPersonInfo(@d_2 String uid);

    @JavascriptInterface
    void userDetail(@d_2 String uid);

    @JavascriptInterface
    void refreshCoin(@d_2 String num);

    @JavascriptInterface
    void refreshPackage();

    @JavascriptInterface
    void toUrl(@d_2 String url);

    @JavascriptInterface
    void onEvent(@d_2 String event);

    @JavascriptInterface
    void alipay(@d_2 String payId);

    @JavascriptInterface
    void toBrowserDownload(@d_2 String url);

    @JavascriptInterface
    void toWeiXinAuthorize();

    @JavascriptInterface
    void toWeiXinBindPublic();

    @JavascriptInterface
    void setShareData(@d_2 String shareInfo);

    @JavascriptInterface
    void qqPay(@d_2 String orderNo);

    @JavascriptInterface
    void bindAUGF5();

    @JavascriptInterface
    void successClose();

    @JavascriptInterface
    void updateMyInfo(@d_2 String userInfo) throws JSONException;

    /**
     * H5设置分享按钮状态
     *
     * @param title  显示在分享按钮中间部位的文字
     *               title为null或""时按钮不显示
     * @param url    点击按钮跳转的url
     *               url为null或""时取当前页面url
     */
    @JavascriptInterface
    void changeMenuButton(@d_2 String title, @d_2 String url);

    @JavascriptInterface
    void refreshBroadcastCard();

    /**
     * @return 相机状态 1=ok，0=error
     */
    @JavascriptInterface
    @d_2
    String getCameraStatus();

    @JavascriptInterface
    void openBrowserWithUrl(@d_2 String url);

    @JavascriptInterface
    void wUGF5WithPrivateMsg(@d_2 String money);

    @JavascriptInterface
    void aUGF5WithPrivateMsg(@d_2 String money);

    // 银联支付
    @JavascriptInterface
    void startChinaPayOrder(@d_2 String money) throws JSONException;

    // h5充值(飞币 付费表情)
    @JavascriptInterface
    void gameCoinPay(@d_2 String params);

    //用户个人资料编辑
    @JavascriptInterface
    void userEdit();

    @JavascriptInterface
    void autoGreet();

    @JavascriptInterface
    void greet(@d_2 String uid);

    @JavascriptInterface
    void messagePage();

    @JavascriptInterface
    void jumpMFAuth();

    @JavascriptInterface
    void jumpMFList();

    @JavascriptInterface
    void jumpFamilySquare();

    @JavascriptInterface
    void jumpFamilyDetail(@d_2 String fid);

    @JavascriptInterface
    void uploadRecord();

    @JavascriptInterface
    void inviteShare(@d_2 String url);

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
    void buyVip(@d_2 String pay, @d_2 String level);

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
    void contribute(@d_2 String taskType);

    // H5获取到用户个人认证状态
    @JavascriptInterface
    void userAuthStatus(int realPerson, int verified);

    @JavascriptInterface
    void setInfo();

    // 土豪榜状态
    @JavascriptInterface
    boolean richListStatus(int type);
}
