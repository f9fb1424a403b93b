package com.zenlemex.chatapp.live.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * PK 道具，同 com.lormedex.calridex.live.model.TeamPKWeapon
 */
public class Weapon implements Serializable {

    @SerializedName("type")
    public int type;
    @SerializedName("score")
    public int score;
    @SerializedName("time")
    public int time;
    @SerializedName("animation")
    public String animation;
    @SerializedName("usHides")
    public ArrayList<ArrayList<Integer>> usHides;
    @SerializedName("oHides")
    public ArrayList<ArrayList<Integer>> oHides;
}
