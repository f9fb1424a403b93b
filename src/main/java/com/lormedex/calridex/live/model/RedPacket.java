/*
 * Gson payload for a red packet, with an amount and a remaining count.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class RedPacket {
    /**
     * money : 116.00
     * last : 2
     */

    @SerializedName("money")
    public String money;
    @SerializedName("last")
    public int last;

}
