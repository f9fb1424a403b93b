/*
 * Pairs a user id with a coin amount, both kept as Strings from JSON.
 */
package com.zenlemex.chatapp.live.model;

import com.google.gson.annotations.SerializedName;

public class CoinBean {

    @SerializedName("coin")
    public String coin;
    @SerializedName("uid")
    public String uid;
}
