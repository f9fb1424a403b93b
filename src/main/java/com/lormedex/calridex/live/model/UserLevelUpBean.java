/*
 * Gson payload with a user's ID and new level.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class UserLevelUpBean {

    /**
     * uid : 10000
     * level : 17
     */

    @SerializedName("uid")
    public String uid;
    @SerializedName("level")
    public int level;

}
