/*
 * Gson model of a voice-room score update with an isLast flag, the social type and a list of
 * AudioScore entries. Gson builds the list from the JSON array under the key list.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OnSRScoreBean {

    /**
     * String concatenation prints a null list as null. Otherwise the output relies on each
     * AudioScore's own toString.
     */
    @Override
    public String toString() {
        return "OnSRScoreBean{" +
                "isLast=" + isLast +
                ", socialType=" + socialType +
                ", list=" + list +
                '}';
    }

    @SerializedName("isLast")
    public int isLast;//0: 事件没有结束, 1:事件结束
    @SerializedName("list")
    public List<AudioScore> list;
    @SerializedName("socialType")
    public int socialType;//0: 普通social, 1:盘古et模式
}
