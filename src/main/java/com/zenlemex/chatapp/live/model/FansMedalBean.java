/*
 * Holds one fan medal a user has in an anchor's room, as read by Gson, with status set to
 * STATUS_ACTIVE when lit and STATUS_INACTIVE otherwise. Score, level and rank arrive as strings,
 * while the level thresholds are longs. copyFrom lets one existing instance take on another's data
 * in place.
 */
package com.zenlemex.chatapp.live.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @Description: 直播间粉丝勋章信息实体
 */

public class FansMedalBean implements Serializable {

    public final static int STATUS_INACTIVE = 0;
    public final static int STATUS_ACTIVE = 1;
    /**
     * level is a String, so comparing it with this int limit needs parsing first; nothing in this
     * class does that comparison.
     */
    public static final int MAX_LEVEL = 9;

    public String id;//自增ID

    public String mid;//用户Mid

    @SerializedName("moderator_name")
    public String anchorName;//用户昵称（为主播名称）

    public int status;//是否点亮 1 已点亮 0 未亮

    public String score;//累计亲密度

    public String level;//当前等级

    public int dayLimit;//每日限制

    public int dayScore;//当日获得的粉丝数

    public String medal;//勋章名

    public String medalPic;//勋章图

    @SerializedName("fileName")
    public String fileName; //勋章特效文件名

    public long nextLevelScore;//升级需要的积分数

    public long currentLevelScore;//当前等级需要的积分数

    public String rank;//某个主播下用户排名

    public String rid;//当前直播间id

    public boolean isPlaying;//勋章是否在播放信息，供界面ui使用

    /**
     * Overwrites every field of this bean with other's values in place, so anything holding this
     * object sees the new data. Strings are shared, not duplicated, and other must be non-null or
     * the first read throws.
     */
    public void copyFrom(FansMedalBean other) {
        this.id = other.id;
        this.mid = other.mid;
        this.anchorName = other.anchorName;
        this.status = other.status;
        this.score = other.score;
        this.level = other.level;
        this.dayLimit = other.dayLimit;
        this.dayScore = other.dayScore;
        this.medal = other.medal;
        this.medalPic = other.medalPic;
        this.nextLevelScore = other.nextLevelScore;
        this.rank = other.rank;
        this.rid = other.rid;
        this.fileName = other.fileName;
        this.currentLevelScore = other.currentLevelScore;
        this.isPlaying = other.isPlaying;
    }
}
