/*
 * Builds a new ChatRoomRequest whose url is the companion's url resolved through
 * ApiUrls.buildServerUrl; because this is a Callable, the request is created only when call()
 * runs.
 */
package com.gj.rong.message

import com.gj.basemodule.db.model.IMVoiceMsgCompanion
import com.gj.basemodule.network.ApiUrls
import app.security.trust.request.ChatRoomRequest
import java.util.concurrent.Callable

class CompanionRequestCallable(val companion: IMVoiceMsgCompanion) :Callable<ChatRoomRequest>{
    override fun call(): ChatRoomRequest {
        val request = ChatRoomRequest()
        request.url = ApiUrls.buildServerUrl(companion.url)

        return request
    }
}
