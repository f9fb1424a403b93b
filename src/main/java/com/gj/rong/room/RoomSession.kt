package com.gj.rong.room

import com.gj.basemodule.network.EmptyObserver

class RoomSession : RoomSessionBase() {

    override fun leaveRoom() {
        getRoomId()?.run {
            AppResources.BlackListAddRequestFactory.create()
                .setRoomId(this)
                .subscribe(EmptyObserver())
        }
    }

    override fun enterRoom(roomId: String, success: () -> Unit) {
        super.enterRoom(roomId, success)

        success()
    }
}
