/*
 * Gson-mapped rank entry, used by the lists in PKRankBean and paired in PKRankInfoBoth.
 */
package com.lormedex.calridex.live.model.http;

import com.google.gson.annotations.SerializedName;

public class PKRankInfo {
    @SerializedName("headPic")
    public String headPic;
    /**
     * isMvp and isSeat are read as ints, not booleans, so the JSON must carry numbers for them.
     */
    @SerializedName("isMvp")
    public int isMvp;
    @SerializedName("isSeat")
    public int isSeat;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("score")
    public long score;
    @SerializedName("uid")
    public String uid;
}
