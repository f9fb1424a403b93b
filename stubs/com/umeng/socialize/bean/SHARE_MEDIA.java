/*
 * Stand-in for Umeng share (com.umeng.umsdk:share-core): the platforms. See UMShareAPI.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
}
