package com.gj.basemodule.ui;

/**
 * 直播间小窗：离开直播页但仍在直播间内时，直播以小窗显示
 */
public final class LiveFloatWindow {

    private LiveFloatWindow() {
    }

    /**
     * 小窗是否正在显示（仍在直播间内）
     */
    public static boolean isShowing() {
        return LiveRoomState.isInLiveRoom();
    }
}
