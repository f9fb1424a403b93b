package com.zenlemex.chatapp.friends.model;

import com.google.gson.annotations.SerializedName;

/**
 * 领取红包的结果：领到的金币数
 */
public class OpenRedEnvelopeBean {

    @SerializedName("coin")
    public long coin;
}
