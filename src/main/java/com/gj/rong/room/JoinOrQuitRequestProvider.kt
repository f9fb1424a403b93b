/*
 * Builds a new RoomInfoRequest on each call for the chat room joinOrQuit endpoint. The request
 * carries the room id given at construction.
 */
package com.gj.rong.room

import com.gj.basemodule.network.ApiUrls
import com.gj.rong.room.model.RoomInfoRequest
import java.util.concurrent.Callable

internal class JoinOrQuitRequestProvider(private val roomId: String) : Callable<RoomInfoRequest> {

    @Throws(Exception::class)
    override fun call(): RoomInfoRequest {

        val request = RoomInfoRequest()
        request.url = ApiUrls.buildServerUrl("/mf/chatRoom/joinOrQuit")
        request.roomId = roomId
        // This provider always sets type to 1 and never sets any other value.
        request.type = 1

        return request
    }
}
