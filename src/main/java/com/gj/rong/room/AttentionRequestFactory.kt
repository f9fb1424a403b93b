/*
 * Builds a fresh ChatRoomRequest on each call, pointing at the attention endpoint with the uid in
 * the query string.
 */
package com.gj.rong.room

import com.gj.basemodule.network.ApiUrls
import app.security.trust.request.ChatRoomRequest
import java.util.concurrent.Callable

class AttentionRequestFactory(private val uid: String?) : Callable<ChatRoomRequest> {
    override fun call(): ChatRoomRequest = ChatRoomRequest()
            .apply {
                // A null uid is appended as the literal text null by Kotlin string concatenation.
                url = ApiUrls.buildServerUrl(ApiUrls.attention) + "?attentionUid=" + this@AttentionRequestFactory.uid
            }
}
