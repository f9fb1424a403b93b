/*
 * Describes the end of a PK from JSON, including a playback address, punishment display data and
 * MVP details.
 */
package com.zenlemex.chatapp.live.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OnPKEnd implements Serializable {

    /**
     * Static, so Gson and Java serialization both leave it out of the object's data.
     */
    public static final int pkEndKind = 2;

    public String endMid;

    public int type;

    public String msg;

    @SerializedName("playUrlFlv")
    public String playUrl;

    @SerializedName("punish_pic")
    public String punishPic;

    @SerializedName("show_punish")
    public boolean showPunish;

    @SerializedName("pkMvpEffectUrl")
    public String pkMvpEffectUrl;

    @SerializedName("mvpInfo")
    public MvpInfoBean mvpInfo;
}
