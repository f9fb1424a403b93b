package com.lormedex.calridex.event;

/**
 * 用户的昵称或备注改了（RxBus）
 */
public class UserNameEvent {
    private final String userId;
    private final String nickname;
    private final String remark;

    public UserNameEvent(String userId, String nickname, String remark) {
        this.userId = userId;
        this.nickname = nickname;
        this.remark = remark;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRemark() {
        return remark;
    }
}
