/*
 * Holds one PK chat line from JSON with private fields behind getters and setters; Gson reads and
 * writes the fields directly through the annotated keys.
 */
package com.zenlemex.chatapp.live.model;

import com.google.gson.annotations.SerializedName;

public class PKChatMessageBean {

    @SerializedName("mid")
    private String mid;
    /**
     * The level is a String here, so numeric comparison needs parsing first.
     */
    @SerializedName("level")
    private String level;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("content")
    private String content;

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
