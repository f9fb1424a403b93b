/*
 * Singleton Callable whose every call returns a new ChatRoomRequest with only its URL set,
 * pointing to the upgradeFamily server path.
 */
package com.gj.rong.room

import com.gj.basemodule.network.ApiUrls
import app.security.trust.request.ChatRoomRequest

import java.util.concurrent.Callable

object PlainRequestCall : Callable<ChatRoomRequest> {

    override fun call(): ChatRoomRequest = ChatRoomRequest().apply {
        url = ApiUrls.buildServerUrl(ApiUrls.upgradeFamily)
    }

}
