/*
 * Gson model naming a seat position and social type for an unlock event. OnSRLockPosBean extends
 * it, so changes here affect both events.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class OnSRUnLockPosBean {

    @Override
    public String toString() {
        return "OnSRUnLockPosBean{" +
                "socialType=" + socialType +
                ", pos=" + pos +
                '}';
    }

    @SerializedName("socialType")
    public int socialType;//0: 普通social, 1:盘古et模式
    @SerializedName("pos")
    public int pos;//解锁的pos
}
