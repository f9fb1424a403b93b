/*
 * One ranked user entry read from JSON: uid, nickname, avatar, day count, a long value and an
 * intimacy level. isAngel is kept as an int flag that isUserIsAngel turns into a boolean.
 */
package com.zenlemex.chatapp.friends.model;

import com.google.gson.annotations.SerializedName;

public class FamiliarRankBean {

    @SerializedName("uid")
    private String uid;

    @SerializedName("days")
    private int days;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("headPic")
    private String headPic;


    /**
     * Held as a long, so values beyond the int range still fit.
     */
    @SerializedName("value")
    private long value;

    @SerializedName("isAngel")
    private int isAngel;

    /**
     * Public with no getter or setter, unlike the other fields.
     */
    @SerializedName("intimacyLevel")
    public int intimacyLevel;

    /**
     * True only for exactly 1; 0, 2 or any other value gives false.
     */
    public boolean isUserIsAngel() {
        return isAngel == 1;
    }

    public int getIsAngel() {
        return isAngel;
    }

    public void setIsAngel(int isAngel) {
        this.isAngel = isAngel;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
