/*
 * Holds one fan medal record as parsed from JSON: its status code, level and score figures, plus a
 * local flag for whether its animation is playing. updateData copies each field from another
 * instance into this one, so an object already held by a list or view can take new values in
 * place.
 */
package com.lormedex.calridex.fansmedal.model;

import com.google.gson.annotations.SerializedName;

public class FansMedalBean {
    // 有佩戴
    public static final int STATUS_ADORN = 1;
    // 未佩戴
    public static final int STATUS_NO_ADORN = 0;
    // 未获取
    public static final int STATUS_NO_HAVE = 9;

    public String id;
    public String mid;
    @SerializedName("moderator_name")
    public String anchorName;  //主播名称
    /**
     * Expected to be STATUS_ADORN, STATUS_NO_ADORN or STATUS_NO_HAVE.
     */
    public int status;
    public String score;
    public String level;              //勋章等级
    public int dayLimit;
    public int dayScore;
    public String medal;              //勋章名称
    public String medalPic;   //勋章图标
    public long nextLevelScore; //下一等级分
    public String rank;
    public String rid;
    @SerializedName("fileName")
    public String fileName;  //动画文件名
    public long currentLevelScore;

    // 是否正在播放动画
    public boolean isPlaying;

    /**
     * item must not be null, since every line reads from it.
     */
    public void updateData(FansMedalBean item) {
        id = item.id;
        mid = item.mid;
        anchorName = item.anchorName;
        status = item.status;
        score = item.score;
        level = item.level;
        dayLimit = item.dayLimit;
        dayScore = item.dayScore;
        medal = item.medal;
        medalPic = item.medalPic;
        nextLevelScore = item.nextLevelScore;
        rank = item.rank;
        rid = item.rid;
        fileName = item.fileName;
        currentLevelScore = item.currentLevelScore;
        // The playback flag is copied too, so the source's state replaces this object's own.
        isPlaying = item.isPlaying;
    }

}
