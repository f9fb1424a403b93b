/*
 * Gson model of three booleans about a relation to a user: attention, ban and being in my
 * blacklist; missing keys read as false.
 */
package com.gj.rong.room.model;

import com.google.gson.annotations.SerializedName;

public class UserRelation {

    @SerializedName("isAttention")
    public boolean isAttention;

    @SerializedName("isBan")
    public boolean isBan;

    @SerializedName("inMyBlackList")
    public boolean inMyBlackList;

}
