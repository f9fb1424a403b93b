package com.lormedex.user.oauth;

/**
 * 第三方（QQ / 微信 / 微博）授权结果，登录与绑定接口的参数
 */
public class AuthInfo {
    private final String accessToken;
    private final String openId;
    private final String refreshToken;
    private final String unionId;
    private final String expireIn;
    private final String appId;

    public AuthInfo(String accessToken, String openId, String refreshToken, String unionId, String expireIn, String appId) {
        this.accessToken = accessToken;
        this.openId = openId;
        this.refreshToken = refreshToken;
        this.unionId = unionId;
        this.expireIn = expireIn;
        this.appId = appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getExpireIn() {
        return expireIn;
    }

    public String getAppId() {
        return appId;
    }
}
