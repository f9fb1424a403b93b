/*
 * Wraps the single "pushAddr" string from JSON.
 */
package com.zenlemex.chatapp.live.model;

import com.google.gson.annotations.SerializedName;

public class PushAddrBean {

    @SerializedName("pushAddr")
    public String pushAddr;
}
