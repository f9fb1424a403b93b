/*
 * Gson model of a moderator level change: mid, the new numeric level, its display name and the
 * nickname.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class OnModeratorLevelIncreaseBean {

    @SerializedName("mid")
    public String mId;
    public int moderatorLevel;
    public String moderatorLevelName;
    @SerializedName("nickname")
    public String nickName;
}
