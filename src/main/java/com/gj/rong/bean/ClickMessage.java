/*
 * Carries the data for one tap on a chat or notice item: a jump type string plus whichever target
 * fields that jump needs, such as a uid, url, list position, gift payload or moment and reply ids.
 * Each constructor and static factory fills a different subset and leaves the rest at null, zero
 * or false, so a consumer should read only the fields that go with the jump type.
 */
package com.gj.rong.bean;

import com.gj.rong.model.GiftMsgInfo;

public class ClickMessage {
    public boolean isPrivate;
    public String jumpType;
    public String url;
    public String uid;
    public String imgMessageUrl;
    public int pos;
    public GiftMsgInfo voiceMsgCompanion;
    public String nickname;
    public String headPic;
    public String picUrl;
    public String videoUrl;
    public String reportDetailId;
    public long momentId;
    public long replyId;

    /**
     * Sets only the jump type; the static factories below start from this and then assign their
     * own fields.
     */
    public ClickMessage(@JumpType String jumpType) {
        this.jumpType = jumpType;
    }

    public ClickMessage(@JumpType String jumpType, String url, String uid, boolean isPrivate) {
        this.jumpType = jumpType;
        this.url = url;
        this.uid = uid;
        this.isPrivate = isPrivate;
    }

    public ClickMessage(String jumpType, String uid, String nickname, String headPic) {
        this.uid = uid;
        this.jumpType = jumpType;
        this.nickname = nickname;
        this.headPic = headPic;
    }

    /**
     * The only constructor that sets pos and the gift payload; everywhere else pos stays 0.
     */
    public ClickMessage(String jumpType, String uid, int pos, GiftMsgInfo voiceMsgCompanion) {
        this.uid = uid;
        this.pos = pos;
        this.jumpType = jumpType;
        this.voiceMsgCompanion = voiceMsgCompanion;
    }

    public static ClickMessage forMomentDetail(String uid, String nickname) {
        ClickMessage message = new ClickMessage("moment_detail");
        message.uid = uid;
        message.nickname = nickname;
        return message;
    }

    /**
     * Sets no uid, so this jump is identified by momentId and replyId alone.
     */
    public static ClickMessage forCommentDetail(long momentId, long replyId, String nickname) {
        ClickMessage message = new ClickMessage("comment_moment_detail");
        message.momentId = momentId;
        message.replyId = replyId;
        message.nickname = nickname;
        return message;
    }

    /**
     * @param uid            跳转到用户的id
     * @param nickname       用户名
     * @param reportDetailId 举报详情的id
     */
    public static ClickMessage forUserReportDetail(String uid, String nickname, String reportDetailId) {
        ClickMessage message = new ClickMessage("userReportDetail");
        message.uid = uid;
        message.nickname = nickname;
        message.reportDetailId = reportDetailId;
        return message;
    }

    /**
     * Has no members and no retention or target setting, so it does not limit which strings are
     * passed as jump types.
     */
    public @interface JumpType {
    }

    @Override
    public String toString() {
        // Prints only url, uid, isPrivate, jumpType and imgMessageUrl; the other fields never
        // appear in log output.
        return "ClickMessage{" +
                "url='" + url + '\'' +
                ", uid='" + uid + '\'' +
                ", isPrivate=" + isPrivate +
                ", jumpType='" + jumpType + '\'' +
                ", imgMessageUrl='" + imgMessageUrl + '\'' +
                '}';
    }
}
