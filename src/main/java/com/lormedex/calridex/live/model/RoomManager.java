/*
 * Gson entry for one room manager, with UID, avatar, nickname, a verified flag and a level.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class RoomManager {

    /**
     * uid : 10000
     * headPic : xxx
     * nickname : xxx
     * verified : false
     * level : 17
     */

    @SerializedName("uid")
    public String uid;
    @SerializedName("headPic")
    public String headPic;
    @SerializedName("nickname")
    public String nickname;
    /**
     * Primitive fields default to false or 0 when the key is absent.
     */
    @SerializedName("verified")
    public boolean verified;
    @SerializedName("level")
    public int level;

}
