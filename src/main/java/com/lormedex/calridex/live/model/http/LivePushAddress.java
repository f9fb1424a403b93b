/*
 * Gson-mapped model with one string read from the JSON key pushAddr.
 */
package com.lormedex.calridex.live.model.http;

import com.google.gson.annotations.SerializedName;

public class LivePushAddress {
    @SerializedName("pushAddr")
    public String pushAddr;
}
