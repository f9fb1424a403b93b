/*
 * Gson model of a voice-room start event holding the social type and the duration as ints.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class OnSRStartBean {


    @Override
    public String toString() {
        return "OnSRStartBean{" +
                "socialType=" + socialType +
                ", socialDuration=" + socialDuration +
                '}';
    }

    @SerializedName("socialType")
    public int socialType;//0: 普通social, 1:盘古et模式
    /**
     * Check for -1 before treating the value as a countdown.
     */
    @SerializedName("socialDuration")
    public int socialDuration;//如果为-1 是连麦永久模式, 而且不会提示显示时间
}
