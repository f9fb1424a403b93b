/*
 * Gson model pairing a total count with one page of WhoLikeMeData entries.
 */
package com.lormedex.calridex.user.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 谁喜欢了我
 */
public class WhoLikeMeResponse  {

    /**
     * 数量
     */
    @SerializedName(value = "total")
    public int total;

    /**
     * This stays null if the JSON has no "list" key.
     */
    @SerializedName(value = "list")
    public List<WhoLikeMeData> list;
}
