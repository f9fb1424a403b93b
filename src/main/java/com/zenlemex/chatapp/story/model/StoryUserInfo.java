package com.zenlemex.chatapp.story.model;

import com.google.gson.annotations.SerializedName;

/**
 * 按 id 搜到的另一半（StoryApi.searchLover）：a 用户 id，b 头像，c 昵称
 */
public class StoryUserInfo {
    @SerializedName("uid")
    public String a;
    @SerializedName("headPic")
    public String b;
    @SerializedName("nickname")
    public String c;
}
