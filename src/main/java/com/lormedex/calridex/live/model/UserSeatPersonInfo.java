/*
 * Gson entry for one seated user, with UID, avatar and nickname.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class UserSeatPersonInfo {
    @SerializedName("uid")
    public String uid;
    @SerializedName("headPic")
    public String headPic;
    @SerializedName("nickname")
    public String nickname;

}
