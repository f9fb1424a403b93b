/*
 * Serializable Gson payload for a team PK weapon, with its type, score, duration, animation name
 * and two nested lists of hidden positions.
 */
package com.lormedex.calridex.live.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TeamPKWeapon implements Serializable {

    /**
     * type : 1
     * score : 100
     * time : 5000
     * usHides : [[2,3,4]]
     * oHides : [[1,3,5]]
     * animation : UsWebpAn
     */

    @SerializedName("type")
    public int type;
    @SerializedName("score")
    public int score;
    @SerializedName("time")
    public int time;
    @SerializedName("animation")
    public String animation;
    /**
     * Each inner list is one group, so [[2,3,4]] gives one list holding 2, 3 and 4.
     */
    @SerializedName("usHides")
    public ArrayList<ArrayList<Integer>> usHides;
    @SerializedName("oHides")
    public ArrayList<ArrayList<Integer>> oHides;

}
