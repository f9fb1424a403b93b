package com.gj.basemodule.ui;

import com.zenlemex.chatapp.live.RoomState;

/**
 * 当前直播间状态：所在直播间的房间号，以及是否正在开播（主播），存于 {@link RoomState}。
 * 直播间进入/退出时更新，其他页面据此判断能否播放语音、重复进房等。
 */
public final class LiveRoomState {

    private LiveRoomState() {
    }

    /**
     * 进入直播间
     *
     * @param roomId   房间号
     * @param isAnchor 是否以主播身份开播
     */
    public static void enterRoom(String roomId, boolean isAnchor) {
        RoomState.setRoomId(roomId);
        if (isAnchor) {
            RoomState.setEnabled();
        } else {
            RoomState.clearEnabled();
        }
    }

    /**
     * 退出直播间
     */
    public static void leaveRoom() {
        RoomState.clearRoomId();
        RoomState.clearEnabled();
    }

    public static String getCurrentRoomId() {
        return RoomState.getRoomId();
    }

    /**
     * 是否在直播间内（观看或开播）
     */
    public static boolean isInLiveRoom() {
        return RoomState.getRoomId() != null;
    }

    /**
     * 是否正在开播
     */
    public static boolean isLiving() {
        return RoomState.isEnabled();
    }
}
