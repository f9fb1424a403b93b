/*
 * Leaving quits the current room through RoomRepository, and entering runs the success callback
 * right after the base enter logic.
 */
package com.gj.rong.room

import com.gj.basemodule.network.EmptyObserver

class RoomSession : RoomSessionBase() {

    override fun leaveRoom() {
        getRoomId()?.run {
            RoomRepository.getInstance().quitRoom(this)
                .subscribe(EmptyObserver())
        }
    }

    override fun enterRoom(roomId: String, success: () -> Unit) {
        super.enterRoom(roomId, success)

        success()
    }
}
