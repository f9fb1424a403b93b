/*
 * Gson payload for lifting a ban, carrying the IDs and nicknames of the freed user and of the
 * operator.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

// 解禁
public class OnUnBanBean {

    /**
     * unBanUid : 10000
     * operatorUid : 10000
     * operatorNickname : operatorNickname
     * unBanNickname : unBanNickname
     */

    public String unBanUid;
    public String operatorUid;
    @SerializedName("operatorNickname")
    public String operatorNickName;
    @SerializedName("unBanNickname")
    public String unBanNickName;

}
