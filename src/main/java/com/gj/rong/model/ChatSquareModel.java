package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

/**
 * 聊天室广场上的一个聊天室（/mf/chatRoom/list）
 */
public class ChatSquareModel {

    /** 聊天室（家族群）id */
    @SerializedName("targetId")
    private String targetId;

    @SerializedName("picUrl")
    private String picUrl;

    @SerializedName("roomName")
    private String roomName;

    /** 最近一条消息 */
    @SerializedName("roomMsg")
    private String roomMsg;

    /** 自己在这个聊天室里 */
    @SerializedName("isOnline")
    private boolean isOnline;

    @SerializedName("onlineCount")
    private int onlineCount;

    public String getTargetId() {
        return targetId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomMsg() {
        return roomMsg;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public int getOnlineCount() {
        return onlineCount;
    }
}
