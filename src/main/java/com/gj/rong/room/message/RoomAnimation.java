package com.gj.rong.room.message;

/**
 * 群聊房间里的游戏动画（RoomCustomExtra.animation / RoomMessageResponse.animation），代码中未读取任何字段
 */
public class RoomAnimation {
}
