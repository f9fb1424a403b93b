/*
 * Holds a broadcast message text and a card count from JSON.
 */
package com.zenlemex.chatapp.live.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OnBroadcastMessageBean implements Serializable {

    /**
     * Being static, this code is left out by both Gson and Java serialization.
     */
    public static final String cardBroadcastCode = "50203";

    public String msg;

    @SerializedName("cardNum")
    public int cardNum;
}
