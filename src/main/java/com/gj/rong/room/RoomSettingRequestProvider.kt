/*
 * Builds a RoomSettingRequest to the closeVoiceRoom URL. It is filled with the room id and integer
 * type given to the constructor.
 */
package com.gj.rong.room

import com.gj.basemodule.network.ApiUrls
import com.gj.rong.model.RoomSettingRequest
import java.util.concurrent.Callable

internal class RoomSettingRequestProvider(private val roomId: String, private val type: Int) : Callable<RoomSettingRequest> {

    @Throws(Exception::class)
    override fun call(): RoomSettingRequest {
        val request = RoomSettingRequest()
        request.url = ApiUrls.buildServerUrl(ApiUrls.closeVoiceRoom)
        // A new request is made on every call, so repeated calls share no request state.
        request.setRoomId(roomId)
        request.setType(type)
        return request
    }
}
