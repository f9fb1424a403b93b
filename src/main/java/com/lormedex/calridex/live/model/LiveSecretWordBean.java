/*
 * Gson model of a message's content, level, mid and nickname, kept in private string fields behind
 * getters and setters.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class LiveSecretWordBean {

    /**
     * Each field is read from the JSON key of the same name and stays null when that key is
     * absent. level is a string here, so parse it before comparing it as a number.
     */
    @SerializedName("content")
    private String content;
    @SerializedName("level")
    private String level;
    @SerializedName("mid")
    private String mid;
    @SerializedName("nickname")
    private String nickname;

    public String getContent() {
        return content;
    }

    public String getLevel() {
        return level;
    }

    public String getMid() {
        return mid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
