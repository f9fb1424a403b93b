/*
 * Builds a ChatRoomRequest for the removeAttention endpoint. The user id goes in the URL query,
 * not in a request field.
 */
package com.gj.rong.room

import com.gj.basemodule.network.ApiUrls
import app.security.trust.request.ChatRoomRequest
import java.util.concurrent.Callable

internal class RemoveAttentionRequestProvider(private val uid: String) : Callable<ChatRoomRequest> {


    @Throws(Exception::class)
    override fun call(): ChatRoomRequest {
        val url = ApiUrls.buildServerUrl(ApiUrls.removeAttention)
        val request = ChatRoomRequest()
        // The uid is appended as given. For uid "42", the URL ends in "?removeAttentionUid=42".
        request.url = "$url?removeAttentionUid=$uid"
        return request
    }
}
