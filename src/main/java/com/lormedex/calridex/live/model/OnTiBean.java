/*
 * Gson payload for removing a user from the room, naming the removed user (tiUid, tiNickName) and
 * the operator who acted.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

// 踢人
public class OnTiBean {

    /**
     * tiUid : 10000
     * operatorUid : 10000
     * operatorNickname : operatorNickname
     * tiNickname : tiNickname
     */

    public String tiUid;
    public String operatorUid;
    @SerializedName("operatorNickname")
    public String operatorNickName;
    @SerializedName("tiNickname")
    public String tiNickName;

}
