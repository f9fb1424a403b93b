/*
 * Gson payload for a share event, with the user's identity, levels, guard details and medals.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class OnUserShareBean {
    @SerializedName("uid")
    public String uId;
    @SerializedName("nickname")
    public String nickName;
    /**
     * As with follow events, type is text and must be compared as "1" or "0".
     */
    public String type; // 1-分享 0-退送

    public int level;
    public int moderatorLevel;
    public boolean isGuard;
    public String guardType;
    public String familyMedal;
    public String fansMedal;
    public String[] medals;
}
