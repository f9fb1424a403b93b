package com.zenlemex.chatapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * 收到的礼物（礼物墙）：礼物名称、图标和收到的数量
 */
public class MyGiftModel {
    @SerializedName("name")
    public String name;
    @SerializedName("pic")
    public String pic;
    @SerializedName("num")
    public int num;
}
