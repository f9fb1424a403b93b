package com.zenlemex.chatapp.friends.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 守护天使；uid 为 "0" 表示还没有天使
 */
public class Angel {

    @SerializedName("uid")
    private String uid;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("headPic")
    private String headPic;

    @SerializedName("intimacyLevel")
    private int intimacyLevel;

    @SerializedName("levelName")
    private String levelName;

    @SerializedName("minIntimacy")
    private int minIntimacy;

    @SerializedName("myIntimacy")
    private int myIntimacy;

    /**
     * 服务端没有返回天使信息
     */
    public boolean isNull() {
        return TextUtils.isEmpty(uid);
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadPic() {
        return headPic;
    }

    public int getIntimacyLevel() {
        return intimacyLevel;
    }

    public String getLevelName() {
        return levelName;
    }

    public int getMinIntimacy() {
        return minIntimacy;
    }

    public int getMyIntimacy() {
        return myIntimacy;
    }
}
