/*
 * Gson model of a bullet-screen message holding the sender, room, payload text, display assets and
 * cost, plus a block of fields for go-live notices. Guard type and time type appear twice: as
 * open-prefixed strings and as the ints guardType and timeType. btype marks the message kind.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class OnNewBulletBarrageBean {

    /**
     * payload and oldPayload are separate strings, so updating one does not touch the other.
     */
    public String payload;
    @SerializedName("uid")
    public String uid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("mid")
    public String mid;
    @SerializedName("rid")
    public String rid;
    public int level;
    public int type;
    /**
     * An int here, while verified and cost are strings.
     */
    public int moderatorLevel; //主播是moderatorLevel=1 房管是moderatorLevel=2
    public String verified;// 是否认证

    public String backgroundImg;
    public String headPic;
    public String backgroundImgKey;//背景key
    public String jumpKey;//跳转关键字
    public String cost;
    @SerializedName("headBorder")
    public String headBorder;

    //============= 开播提示字段 =================
    public String openUid;//开播人的uid
    public String openGuardType;// 守护类型
    public String openHeadPic;
    public String openTimeType;// 守护时间类型
    public String isGuard; // 是否是守护
    //用户自己开播时，需要加入当前用户的守护类型和时间类型
    public int guardType;// 守护类型
    public int timeType; // 守护时间类型

    /**
     * Defaults to 0 when the key is absent.
     */
    public int btype;//1神豪弹幕
    public String oldPayload; //原来的payload

}
