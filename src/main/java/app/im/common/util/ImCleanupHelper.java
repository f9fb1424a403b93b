package app.im.common.util;

import com.gj.rong.room.ChatRoomManager;
import com.gj.rong.room.RoomMsgManager;

/**
 * 主界面销毁时清理 IM 的进程内状态：退出所在的聊天室、清掉房间监听和房间数据
 */
public final class ImCleanupHelper {

    private ImCleanupHelper() {
    }

    public static void release() {
        ChatRoomManager.getInstance().release();
        RoomMsgManager.Companion.getInstance().clearRoomData();
    }
}
