/*
 * Gson model of a user entering a room, carrying identity, role type, levels, medals, follow
 * details, the room head count, guard status and mount assets. Unannotated fields map by their own
 * names, while uid, nickname, followNick, oln and lowkeyEnter are renamed. The mount has separate
 * image, SVGA and VAP sources.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class OnLoginBean {
    @SerializedName("uid")
    public String uId;
    @SerializedName("nickname")
    public String nickName;
    public String headPic;
    public boolean isNew;
    public int type;// 1主播 2房管 3巡管 4观众 5礼物小弟 6貴賓會員
    public int level;
    public String cid;
    public int moderatorLevel;
    public String[] medals;
    public String familyMedal;
    public String fansMedal;
    @SerializedName("followNick")
    public String followNickName;// 为主播关注昵称
    public String followUid;// 自己的关注uid
    @SerializedName("oln")
    public int onlineNumber;//房间人数
    public String sex; //性别
    public String guardType;//守护类型
    public int guardTimeType;//守护时间
    public boolean isGuard;
    public String mountId; //坐骑的Id，可为空
    public String androidMount;	//android图片
    public String mountName;//坐骑名称
    public String mountAction; //坐骑动作
    public String androidSvgaMount;
    public String androidVapMount;
    /**
     * Stays false when the key is absent, because the implicit constructor runs before Gson fills
     * the fields.
     */
    public boolean useSkottie = false;
    @SerializedName("lowkeyEnter")
    public String lowKeyEnter;// 1 隐身逍遥进入，0正常据进入

}
