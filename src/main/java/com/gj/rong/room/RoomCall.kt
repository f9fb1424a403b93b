/*
 * Each call builds a fresh RoomQueryRequest aimed at the getMicPos server URL, holding the room id
 * given at construction, ready for GetRoomRef to send.
 */
package com.gj.rong.room

import com.gj.basemodule.network.ApiUrls
import com.gj.rong.model.RoomQueryRequest

import java.util.concurrent.Callable

class RoomCall(private val roomId : String) : Callable<RoomQueryRequest> {

    override fun call(): RoomQueryRequest {
        return RoomQueryRequest().apply {
            url = ApiUrls.buildServerUrl(ApiUrls.getMicPos)
            setRoomId(this@RoomCall.roomId)
        }
    }
}
