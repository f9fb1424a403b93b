/*
 * Holds a PK result from JSON: the winner, both scores, the punishment text and picture, and MVP
 * details.
 */
package com.zenlemex.chatapp.live.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OnPKResult implements Serializable {

    /**
     * A String, matching the type of winner.
     */
    public static final String noWinnerCode = "0";

    public String winner;

    /**
     * Primitive longs, so missing scores read as 0, unlike the boxed Long scores in OnPKGift.
     */
    @SerializedName("myScore")
    public long myScore;

    @SerializedName("otherScore")
    public long otherScore;

    public String punish;

    @SerializedName("punish_pic")
    public String punishPic;

    @SerializedName("show_punish")
    public boolean showPunish;

    @SerializedName("pkMvpEffectUrl")
    public String pkMvpEffectUrl;

    @SerializedName("mvpInfo")
    public MvpInfoBean mvpInfo;
}
