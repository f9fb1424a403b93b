/*
 * Holds one ranking list entry that Gson fills from the JSON keys nickname, value, headPic, uid
 * and days, read back through plain getters. The setters let entries also be built or changed in
 * code.
 */
package com.zenlemex.chatapp.mine.ranking;

import com.google.gson.annotations.SerializedName;

public class AngelItem {
    @SerializedName("nickname")
    private String nickname;

    @SerializedName("value")
    private int value;

    @SerializedName("headPic")
    private String headPic;

    @SerializedName("uid")
    private String uid;

    /**
     * If the JSON lacks value or days, Gson leaves that int field at 0.
     */
    @SerializedName("days")
    private int days;

    public int getDays() {
        return days;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }

    public int getValue() {
        return value;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
