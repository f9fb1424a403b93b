package com.gj.basemodule.ui;

/**
 * 当前直播间状态：所在直播间的房间号，以及是否正在开播（主播）。
 * 直播间进入/退出时更新，其他页面据此判断能否播放语音、重复进房等。
 */
public final class LiveRoomState {

    private static volatile String currentRoomId;

    private static volatile boolean living;

    private LiveRoomState() {
    }

    /**
     * 进入直播间
     *
     * @param roomId   房间号
     * @param isAnchor 是否以主播身份开播
     */
    public static void enterRoom(String roomId, boolean isAnchor) {
        currentRoomId = roomId;
        living = isAnchor;
    }

    /**
     * 退出直播间
     */
    public static void leaveRoom() {
        currentRoomId = null;
        living = false;
    }

    public static String getCurrentRoomId() {
        return currentRoomId;
    }

    /**
     * 是否在直播间内（观看或开播）
     */
    public static boolean isInLiveRoom() {
        return currentRoomId != null;
    }

    /**
     * 是否正在开播
     */
    public static boolean isLiving() {
        return living;
    }
}
