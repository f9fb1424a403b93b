package com.zenlemex.chatapp.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * 自己的位置（/mf/user/myLocation）：省、市
 */
public class FriendLocationResponse {

    @SerializedName("province")
    public String province;

    @SerializedName("city")
    public String city;
}
