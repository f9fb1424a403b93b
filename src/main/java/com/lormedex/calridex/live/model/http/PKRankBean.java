/*
 * Gson-mapped pair of PKRankInfo lists under the keys mine and other. Either stays null when its
 * key is absent.
 */
package com.lormedex.calridex.live.model.http;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PKRankBean {
    @SerializedName("mine")
    public List<PKRankInfo> mine;
    @SerializedName("other")
    public List<PKRankInfo> other;
}
