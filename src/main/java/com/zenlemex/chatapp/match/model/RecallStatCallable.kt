/*
 * Builds, when called, a request for the "/user/recallStat" endpoint carrying the given uid; it
 * makes no network call itself.
 */
package com.zenlemex.chatapp.match.model

import app.security.trust.request.ChatRoomRequest
import com.gj.basemodule.network.ApiUrls
import java.util.concurrent.Callable

class RecallStatCallable<V>(private val uid: String) : Callable<ChatRoomRequest> {
    override fun call(): ChatRoomRequest {
        val request = ChatRoomRequest()
        request.url = ApiUrls.buildServerUrl("/user/recallStat")
        request.params["uid"] = uid
        return request
    }
}
