package com.zenlemex.chatapp.mine.edituser.http.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * 编辑签名、兴趣标签、性格标签、理想型；为空的项不提交
 */
public class SocialSaveUserInfoRequest extends ChatRoomRequest {
    @SerializedName("bio")
    public String bio;
    @SerializedName("interestTags")
    public String interestTags;
    @SerializedName("personalityTags")
    public String personalityTags;
    @SerializedName("idealType")
    public String idealType;
}
