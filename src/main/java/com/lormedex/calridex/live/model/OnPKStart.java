package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a PK start: its id and topic, the opponent's room, name, URL and picture, the play
 * URL from key playUrlFlv, the duration, the PK type and both card counts.
 */
public class OnPKStart {

    public String pkId;
    public String topic;
    public String otherRid;
    public String otherNickname;
    public String otherUrl;

    @SerializedName("playUrlFlv")
    public String playUrl;
    public int pkTime;//pk时间 分钟
    public int pkType;// pk类型 1普通PK, 2军团PK
    public int pkCard;//我的普通PK卡
    public int regimentPkCard;//我的军团PK卡
    public String headPic;//我的头像
    public String otherPic;
}
