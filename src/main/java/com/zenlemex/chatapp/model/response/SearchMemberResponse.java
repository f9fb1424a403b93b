package com.zenlemex.chatapp.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * 家族成员搜索结果（/mf/family/searchMember）的一项
 */
public class SearchMemberResponse {
    @SerializedName("uid")
    public String uid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("headPic")
    public String headPic;
}
