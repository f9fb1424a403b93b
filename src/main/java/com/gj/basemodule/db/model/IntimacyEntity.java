package com.gj.basemodule.db.model;

import com.google.gson.annotations.SerializedName;

/**
 * Intimacy ("热度") between the current user and {@code uid}: as listed by
 * {@code /mf/message/getIntimacy} and as shown on the conversation page. Not a Room table.
 */
public class IntimacyEntity {

    @SerializedName("uid")
    private String uid;

    @SerializedName("intimacy")
    private int intimacy;

    @SerializedName(value = "level", alternate = {"intimacyLevel"})
    private int level;

    @SerializedName("levelName")
    private String levelName;

    @SerializedName("nextIntimacy")
    private int nextIntimacy;

    @SerializedName("maxIntimacy")
    private int maxIntimacy;

    public IntimacyEntity() {
    }

    public IntimacyEntity(String uid, int intimacy, int level, int nextIntimacy, int maxIntimacy) {
        this.uid = uid;
        this.intimacy = intimacy;
        this.level = level;
        this.nextIntimacy = nextIntimacy;
        this.maxIntimacy = maxIntimacy;
    }

    public IntimacyEntity(String targetId, int intimacy, int level, String levelName, int nextIntimacy) {
        this.uid = targetId;
        this.intimacy = intimacy;
        this.level = level;
        this.levelName = levelName;
        this.nextIntimacy = nextIntimacy;
    }

    public String getUid() {
        return uid;
    }

    public int getIntimacy() {
        return intimacy;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelName() {
        return levelName;
    }

    public int getNextIntimacy() {
        return nextIntimacy;
    }

    public int getMaxIntimacy() {
        return maxIntimacy;
    }

    @Override
    public String toString() {
        return "IntimacyEntity{uid='" + uid + "', intimacy=" + intimacy + ", level=" + level
                + ", levelName='" + levelName + "', nextIntimacy=" + nextIntimacy
                + ", maxIntimacy=" + maxIntimacy + '}';
    }
}
