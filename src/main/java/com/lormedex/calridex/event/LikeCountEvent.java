package com.lormedex.calridex.event;

/**
 * 喜欢（看过）我的人数（EventBus）：MessageViewModel 读到新的人数后发出，WhoSeenMeFragment 据此更新开通会员提示里的人数
 */
public class LikeCountEvent {

    public final int count;

    public LikeCountEvent(int count) {
        this.count = count;
    }
}
