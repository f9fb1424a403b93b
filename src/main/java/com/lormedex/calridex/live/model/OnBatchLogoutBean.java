/*
 * Gson model of a user leaving, with identity, role type, cid and ban. The JSON key oln is read
 * into onlineNumber.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class OnBatchLogoutBean {
    @SerializedName("uid")
    public String uId;
    @SerializedName("nickname")
    public String nickName;
    public String headPic;
    public int type;
    @SerializedName("oln")
    public int onlineNumber;
    public String cid;
    public String ban;
}
