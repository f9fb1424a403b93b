package com.lormedex.user.oauth;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 第三方（QQ / 微信 / 微博）授权结果，登录与绑定接口的参数
 */
public class AuthInfo {
    private String accessToken;
    private String openId;
    private String refreshToken;
    private String unionId;
    private String expireIn;
    private String appId;

    /** 授权时的平台昵称、平台、微博 uid */
    private String nickName;
    private SHARE_MEDIA platformType;
    private String sinaUid;

    public AuthInfo() {
    }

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

    /** 授权拿到了令牌 */
    public boolean isSuccess() {
        return accessToken != null && !accessToken.isEmpty();
    }

    public String getAppId() {
        return appId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setExpireIn(String expireIn) {
        this.expireIn = expireIn;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public SHARE_MEDIA getPlatformType() {
        return platformType;
    }

    public void setPlatformType(SHARE_MEDIA platformType) {
        this.platformType = platformType;
    }

    public String getSinaUid() {
        return sinaUid;
    }

    public void setSinaUid(String sinaUid) {
        this.sinaUid = sinaUid;
    }
}
