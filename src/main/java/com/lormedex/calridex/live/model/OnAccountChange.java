/*
 * Gson model carrying a uid and a coin amount, with the coin kept as a string.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class OnAccountChange {
    @SerializedName("uid")
    public String uid;
    @SerializedName("coin")
    public String coin;
}
