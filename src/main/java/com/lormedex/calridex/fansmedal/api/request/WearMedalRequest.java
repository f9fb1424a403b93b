/*
 * Gson parameters for wearing a medal: medalId is sent under the key id, and rid may be null,
 * which is what FansMedalAdapter passes.
 */
package com.lormedex.calridex.fansmedal.api.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * description : 佩戴勋章
 * 注意：type=1：佩戴勋章，2：取消佩戴
 */
public class WearMedalRequest extends ChatRoomRequest {

    /**
     * 勋章id
     */
    @SerializedName("id")
    public String medalId;


    @SerializedName("type")
    public int type;

    @SerializedName("rid")
    public String rid;
}
