package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class OnLogoutBean {
    @SerializedName("uid")
    public String uId;
    @SerializedName("nickname")
    public String nickName;
    public String headPic;
    public int type;    //1 主播  2 房管  3 巡管  4 普通用户  5 礼物小弟  6 貴賓會員 ....
    /**
     * JSON key "oln". It reads 0 when absent.
     */
    @SerializedName("oln")
    public int onlineNumber;//房间人数
    public String cid;
    public String ban;    //可以发言就写 0  不行就时间戳
}
