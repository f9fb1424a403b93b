/*
 * Gson payload listing seated users for two sides, plus an mvp value kept as text.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserSeat {

    @SerializedName("us")
    public List<UserSeatPersonInfo> us;
    @SerializedName("other")
    public List<UserSeatPersonInfo> other;
    @SerializedName("mvp")
    public String mvp;

}
