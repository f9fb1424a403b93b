package com.zenlemex.login;

import androidx.annotation.NonNull;

/**
 * 一键登录（极光认证）授权页的回调
 */
public interface OneKeyLoginListener {

    /** 授权页上点了微信登录 */
    void onWechatLogin();

    /** 授权页上点了 QQ 登录 */
    void onQqLogin();

    /** 授权页上点了其他手机号登录，或一键登录失败 */
    void onOtherLogin();

    /**
     * 授权页关闭
     *
     * @param isProtocolChecked 关闭时是否勾选了协议
     */
    void onAuthPageClosed(boolean isProtocolChecked);

    /** 授权页事件：6 勾选协议，7 取消勾选 */
    void onAuthEvent(int errorCode);

    /** 取到一键登录 token */
    void onSuccess(@NonNull String token);
}
