/*
 * One row of room ranking data filled by Gson. Each annotation names a JSON key equal to its field
 * name, so renaming a field keeps the key unchanged.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

/**
 * 直播间排行数据
 */

public class LiveRoomRankBean {
    @SerializedName("uid") public int uid;
    @SerializedName("nickname") public String nickname;
    @SerializedName("headPic") public String headPic;
    @SerializedName("mid") public String mid;
    /**
     * level is a String while moderatorLevel is an int, so comparing the two requires parsing
     * first.
     */
    @SerializedName("level") public String level;
    @SerializedName("cost") public long cost;
    @SerializedName("income") public int income;
    @SerializedName("moderatorLevel") public int moderatorLevel;
    @SerializedName("verified") public boolean verified;//是否认证
    @SerializedName("verifyInfo") public String verifyInfo; //认证描述
    @SerializedName("fansMedal") public String fansMedal; //粉丝勋章

}
