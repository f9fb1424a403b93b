/*
 * Gson model of a refused voice-room invite with rid and socialType. It has the same shape as
 * OnSRInvAgreeFailBean but no inheritance link.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class OnSRInvRefuseBean{


    /**
     * Prints rid and socialType.
     */
    @Override
    public String toString() {
        return "OnSRInvRefuseBean{" +
                "rid='" + rid + '\'' +
                ", socialType=" + socialType +
                '}';
    }

    @SerializedName("rid")
    public String rid;
    @SerializedName("socialType")
    public int socialType;
}
