package com.gj.basemodule.model;

/**
 * 跳转聊天室排行榜事件（EventBus）：带聊天室 id，首页收到后打开该聊天室的排行榜
 */
public class OnJump2ChatRoomRank {

    private final String roomId;

    public OnJump2ChatRoomRank(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }
}
