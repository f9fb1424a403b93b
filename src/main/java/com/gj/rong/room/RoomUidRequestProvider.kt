/*
 * Builds a RoomQueryRequest aimed at the startVoiceRoom URL. It carries only the user id passed to
 * the constructor, and a new object is created per call.
 */
package com.gj.rong.room

import com.gj.basemodule.network.ApiUrls
import com.gj.rong.model.RoomQueryRequest
import java.util.concurrent.Callable

internal class RoomUidRequestProvider(private val uid: String) : Callable<RoomQueryRequest> {


    @Throws(Exception::class)
    override fun call(): RoomQueryRequest {
        val request = RoomQueryRequest()
        request.url = ApiUrls.buildServerUrl(ApiUrls.startVoiceRoom)
        request.setUid(uid)
        return request
    }
}
