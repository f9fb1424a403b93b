/*
 * Gson payload for a follow or unfollow event, with the user's identity, level, medals and guard
 * details.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class OnUserAttentionBean {
    @SerializedName("uid")
    public String uId;
    @SerializedName("nickname")
    public String nickName;
    /**
     * The flag is a String, so compare it against "1" or "0" and not an int.
     */
    public String type; // 1-关注 0-退送
    public boolean isNew;
    public boolean isGuard;
    public String guardType;
    public String familyMedal;

    public int level;
    public int moderatorLevel;
    public String[] medals;
}
