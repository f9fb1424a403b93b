/*
 * Gson model of a ban event naming the banned user, the operator and expires. banUid and
 * operatorUid map by field name, while the two nicknames use explicit keys.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class OnBanBean {
    public String expires;//封禁时间

    @SerializedName("banNickname")
    public String banNickName;
    public String banUid;
    @SerializedName("operatorNickname")
    public String operatorNickName;
    public String operatorUid;

}
