/*
 * Gson model of a failed voice-room invite agreement holding rid and socialType.
 * OnSRInvAgreeSuccessBean extends it without adding fields.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class OnSRInvAgreeFailBean {


    /**
     * Prints both fields. Update it when fields are added here or in subclasses.
     */
    @Override
    public String toString() {
        return "OnSRInvAgreeFailBean{" +
                "rid='" + rid + '\'' +
                ", socialType=" + socialType +
                '}';
    }

    @SerializedName("rid")
    public String rid;
    @SerializedName("socialType")
    public int socialType;//0: 普通social, 1:盘古et模式
}
