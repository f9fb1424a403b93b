/*
 * Holds an int social type, a mid and a playing flag from JSON.
 */
package com.zenlemex.chatapp.live.model;

import com.google.gson.annotations.SerializedName;

public class SocialStatusBean {

    @SerializedName("socialType")
    public int socialType;
    @SerializedName("mid")
    public String mid;
    @SerializedName("isPlaying")
    public boolean isPlaying;

}
