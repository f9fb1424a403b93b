package com.zenlemex.chatapp.liveroom.request;

import com.google.gson.annotations.SerializedName;

/**
 * 房间配置请求：type 为 1 时只取分享配置
 */
public class RoomConfigRequest extends RoomIdRequest {

    @SerializedName("type")
    public int type;
}
