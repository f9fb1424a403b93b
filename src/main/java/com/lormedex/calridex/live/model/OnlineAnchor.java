/*
 * Gson-mapped entry with an ID, nickname, avatar, an int time value and a display flag.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

/**
 * 在线主播列表数据
 */
public class OnlineAnchor {

    public String mid;

    /**
     * Maps the wire key "nickname" onto the camel-case field.
     */
    @SerializedName("nickname")
    public String nickName;

    public String headPic;

    public int time;

    public boolean isDisplayRegimentPk;
}
