package com.lormedex.calridex.event;

/**
 * 关注状态变化事件（EventBus）：关注 / 取消关注某个用户成功后发出
 */
public class FollowChangeEvent {

    private final boolean follow;
    private final String uid;

    public FollowChangeEvent(boolean follow, String uid) {
        this.follow = follow;
        this.uid = uid;
    }

    public boolean isFollow() {
        return follow;
    }

    public String getUid() {
        return uid;
    }
}
