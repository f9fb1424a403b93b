/*
 * Holds the state of a PK pairing between a "from" user and a "to" user: ids, nicknames, pictures,
 * both scores, a progress value and text, an activity id and a difference. Every field is private
 * with a getter and a setter, and the class is Serializable so the whole object can be stored or
 * passed at once. No field carries a JSON annotation, so any Gson mapping uses the field names as
 * keys.
 */
package com.zenlemex.chatapp.live.model;

import java.io.Serializable;

public class PKInfoBean implements Serializable {

    /**
     * The String fields default to null, so their getters return null until a setter is called,
     * while percent starts at 0.0.
     */
    private String fromUid;
    private String fromNickname;
    private String fromHeadPic;
    private String toUid;
    private String toNickname;
    private String toHeadPic;
    /**
     * The only numeric field; fromScore, toScore and diff are Strings and need parsing before any
     * arithmetic.
     */
    private double percent;
    private String progressText;
    private String fromScore;
    private String toScore;
    private String activityId;
    private String diff;

    public String getDiff() {
        return diff;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getFromUid() {
        return fromUid;
    }

    public String getFromNickname() {
        return fromNickname;
    }

    public String getFromHeadPic() {
        return fromHeadPic;
    }

    public String getToUid() {
        return toUid;
    }

    public String getToNickname() {
        return toNickname;
    }

    public String getToHeadPic() {
        return toHeadPic;
    }

    public double getPercent() {
        return percent;
    }

    public String getProgressText() {
        return progressText;
    }

    public String getFromScore() {
        return fromScore;
    }

    public String getToScore() {
        return toScore;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public void setFromNickname(String fromNickname) {
        this.fromNickname = fromNickname;
    }

    public void setFromHeadPic(String fromHeadPic) {
        this.fromHeadPic = fromHeadPic;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public void setToHeadPic(String toHeadPic) {
        this.toHeadPic = toHeadPic;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }

    public void setFromScore(String fromScore) {
        this.fromScore = fromScore;
    }

    public void setToScore(String toScore) {
        this.toScore = toScore;
    }
}
