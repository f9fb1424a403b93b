/*
 * Gson model of one user in a batch entry, with identity, role type, levels, cid and ban. uid and
 * nickname map to renamed fields.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class OnBatchLoginBean {
    @SerializedName("uid")
    public String uId;
    @SerializedName("nickname")
    public String nickName;
    public String headPic;
    public int type;
    public int level;
    public String cid;
    public int moderatorLevel;
    public String ban;    //可以发言就写 0  不行就时间戳
}
