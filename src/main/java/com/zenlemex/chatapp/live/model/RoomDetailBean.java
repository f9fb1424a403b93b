package com.zenlemex.chatapp.live.model;

import com.google.gson.annotations.SerializedName;

/**
 * 上下滑得到的房间：房间 id 与拉流地址
 */
public class RoomDetailBean {

    @SerializedName("rid")
    public String rid;

    @SerializedName("videoPlayUrl")
    public String videoPlayUrl;
}
