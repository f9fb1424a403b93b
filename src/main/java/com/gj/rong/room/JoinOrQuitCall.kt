/*
 * Each call builds a fresh RoomInfoRequest for the chat room join-or-quit path, with the room id
 * given at construction.
 */
package com.gj.rong.room

import com.gj.basemodule.network.ApiUrls
import com.gj.rong.room.model.RoomInfoRequest

import java.util.concurrent.Callable

class JoinOrQuitCall(private val roomId: String) : Callable<RoomInfoRequest> {

    override fun call(): RoomInfoRequest = RoomInfoRequest().apply {
        url = ApiUrls.buildServerUrl("/mf/chatRoom/joinOrQuit")
        roomId = this@JoinOrQuitCall.roomId
        // Every request from this class carries type 2, whatever the room.
        type = 2
    }
}
