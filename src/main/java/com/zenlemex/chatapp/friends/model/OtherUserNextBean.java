package com.zenlemex.chatapp.friends.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 资料页“下一位”：一页（20 个）用户 id
 */
public class OtherUserNextBean {

    @SerializedName("uids")
    private List<String> uids;

    public List<String> getUids() {
        return uids;
    }
}
