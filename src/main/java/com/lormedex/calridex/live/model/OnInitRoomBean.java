package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class OnInitRoomBean {
    @SerializedName("uid")
    public String uId;
    @SerializedName("nickname")
    public String nickName;
    public String headPic;
    public int type;// 1主播 2房管 3巡管 4观众 5礼物小弟 6貴賓會員
    public int level;
    public String cid;
    /**
     * A String here but an int in OnLoginBean and OnBatchLoginBean. Convert it when copying
     * between them.
     */
    public String moderatorLevel;
    public String ban;    //可以发言就写 0  不行就时间戳
}
