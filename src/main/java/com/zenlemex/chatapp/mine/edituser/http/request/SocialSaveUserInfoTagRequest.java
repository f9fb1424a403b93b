package com.zenlemex.chatapp.mine.edituser.http.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * 编辑兴趣标签（运动、音乐、美食、电影、旅行）；为空的项不提交
 */
public class SocialSaveUserInfoTagRequest extends ChatRoomRequest {
    @SerializedName("sport")
    public String sport;
    @SerializedName("music")
    public String music;
    @SerializedName("food")
    public String food;
    @SerializedName("movie")
    public String movie;
    @SerializedName("travel")
    public String travel;
}
