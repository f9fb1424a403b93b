/*
 * Stand-in for Umeng share (com.umeng.umsdk:share-core): share/auth options. See UMShareAPI.
 */
package com.umeng.socialize;

public class UMShareConfig {
    /** 1 SSO through the Weibo app, 2 web page */
    private int sinaAuthType = 1;

    public UMShareConfig setSinaAuthType(int type) {
        this.sinaAuthType = type;
        return this;
    }

    public int getSinaAuthType() {
        return sinaAuthType;
    }
}
