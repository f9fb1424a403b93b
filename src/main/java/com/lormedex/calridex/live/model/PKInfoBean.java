/*
 * Serializable state for an activity PK board with two sides, the starter (from) and the
 * challenger (to), each with an avatar, nickname, score and UID, plus the gap between them, a
 * display ratio and a progress message. Callers fill the private fields through setters and read
 * them through getters. No method links one field to another, so callers must keep the diff, the
 * percent and the two scores consistent themselves.
 */
package com.lormedex.calridex.live.model;

/**
 * 文件描述：活动PK榜
 */

public class PKInfoBean implements java.io.Serializable {
    private String activityId;//活动ID
    private String diff;//差值（差值小于0，就同步显示其绝对值）
    private String fromHeadPic;//开启者头像
    private String fromNickname;//开启者昵称
    /**
     * Scores are kept as text, so callers must parse them before any arithmetic.
     */
    private String fromScore;//开启者得分
    private String fromUid;//开启者UID

    /**
     * percent is the only numeric field, and nothing here limits its range.
     */
    private double percent;//分数占比（用于界面展示比例）
    private String progressText;//颜色渐变提示（开启者23发起32，表示你以微弱的23点优势,领先于应战者）

    private String toHeadPic;//应战者头像
    private String toNickname;//应战者昵称
    private String toScore;//应战者得分
    private String toUid;//应战者UID

    /**
     * Each getter returns its field as stored, or null if no setter ran.
     */
    public String getActivityId() {
        return activityId;
    }

    public String getDiff() {
        return diff;
    }

    public String getFromHeadPic() {
        return fromHeadPic;
    }

    public String getFromNickname() {
        return fromNickname;
    }

    public String getFromScore() {
        return fromScore;
    }

    public String getFromUid() {
        return fromUid;
    }

    /**
     * Returns percent without clamping, so any value a setter stored reaches callers.
     */
    public double getPercent() {
        return percent;
    }

    public String getProgressText() {
        return progressText;
    }

    public String getToHeadPic() {
        return toHeadPic;
    }

    public String getToNickname() {
        return toNickname;
    }

    public String getToScore() {
        return toScore;
    }

    public String getToUid() {
        return toUid;
    }

    /**
     * Each setter is a plain assignment with no validation, so a null or an unparsable score is
     * accepted.
     */
    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    /**
     * The sign is kept as given, so callers deal with a negative diff.
     */
    public void setDiff(String diff) {
        this.diff = diff;
    }

    public void setFromHeadPic(String fromHeadPic) {
        this.fromHeadPic = fromHeadPic;
    }

    public void setFromNickname(String fromNickname) {
        this.fromNickname = fromNickname;
    }

    public void setFromScore(String fromScore) {
        this.fromScore = fromScore;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }

    public void setToHeadPic(String toHeadPic) {
        this.toHeadPic = toHeadPic;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public void setToScore(String toScore) {
        this.toScore = toScore;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }
}
