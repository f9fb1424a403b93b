/*
 * Identifies one user by id, nickname and picture; OnPKEnd and OnPKResult nest it under the
 * "mvpInfo" key.
 */
package com.zenlemex.chatapp.live.model;

import com.google.gson.annotations.SerializedName;

public class MvpInfoBean {

    @SerializedName("uid")
    public String uid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("headPic")
    public String headPic;
}
