package com.gj.rong.room

/**
 * 在一个房间里的一次停留：进入时记下房间，离开由子类向服务器报告
 */
abstract class RoomSessionBase {

    private var roomId: String? = null

    fun getRoomId(): String? = roomId

    /** 进入房间 roomId，进入后调用 success */
    open fun enterRoom(roomId: String, success: () -> Unit) {
        this.roomId = roomId
    }

    /** 离开房间 */
    abstract fun leaveRoom()
}
