package com.zenlemex.chatapp.event;

/**
 * 动态变化（EventBus）：type 1 点赞变化，2 评论数变化，3 已打招呼，5 动态被删除
 */
public class DynamicEvent {

    private final int type;
    private long dynamicId;
    private int likeCount;
    private boolean isLike;
    private int commentCount;
    private boolean greeted;
    private boolean manualGreet;

    public DynamicEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getDynamicId() {
        return dynamicId;
    }

    public DynamicEvent setDynamicId(long dynamicId) {
        this.dynamicId = dynamicId;
        return this;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public boolean isLike() {
        return isLike;
    }

    public DynamicEvent setLikeInfo(int likeCount, boolean isLike) {
        this.likeCount = likeCount;
        this.isLike = isLike;
        return this;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public DynamicEvent setCommentCount(int commentCount) {
        this.commentCount = commentCount;
        return this;
    }

    public boolean isGreeted() {
        return greeted;
    }

    public DynamicEvent setGreeted(boolean greeted) {
        this.greeted = greeted;
        return this;
    }

    public boolean isManualGreet() {
        return manualGreet;
    }

    public DynamicEvent setManualGreet(boolean manualGreet) {
        this.manualGreet = manualGreet;
        return this;
    }
}
