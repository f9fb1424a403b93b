/*
 * Gson model of a voice-room invite holding the inviter's uid and socialType.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

/**
 * 语音房邀请连麦弹窗
 */

public class OnSRInvBean {

    /**
     * Lists both fields. Declaring them after toString does not affect how Gson maps them.
     */
    @Override
    public String toString() {
        return "OnSRInvBean{" +
                "socialType=" + socialType +
                ", inviterUid='" + inviterUid + '\'' +
                '}';
    }

    /**
     * An int that defaults to 0 when the key is absent.
     */
    @SerializedName("socialType")
    public int socialType;//0: 普通social, 1:盘古et模式
    @SerializedName("inviterUid")
    public String inviterUid;
}
