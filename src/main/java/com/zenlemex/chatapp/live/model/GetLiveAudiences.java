package com.zenlemex.chatapp.live.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 房间在线观众：列表与总人数
 */
public class GetLiveAudiences {

    @SerializedName("list")
    public List<LiveAudience> list;

    @SerializedName("total")
    public int total;
}
