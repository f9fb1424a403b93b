package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * Body of /user/addBlack and /user/remBlack: the user to put on or take off the black list.
 */
public class BlackListRequest extends ChatRoomRequest {
    @SerializedName("uid")
    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }
}
