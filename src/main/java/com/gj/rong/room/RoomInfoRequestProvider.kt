/*
 * Builds a new ChatRoomRequest aimed at the chat room info endpoint. Only the URL is set, and no
 * other request fields are filled.
 */
package com.gj.rong.room

import com.gj.basemodule.network.ApiUrls
import app.security.trust.request.ChatRoomRequest
import java.util.concurrent.Callable

internal object RoomInfoRequestProvider : Callable<ChatRoomRequest> {

    @Throws(Exception::class)
    override fun call(): ChatRoomRequest {
        val request = ChatRoomRequest()
        request.url = ApiUrls.buildServerUrl("/mf/chatRoom/info")
        return request
    }
}
