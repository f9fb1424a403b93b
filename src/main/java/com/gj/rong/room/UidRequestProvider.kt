/*
 * Builds a new MessageContent2 request on each call, addressed to the editFamilyVoiceNotice URL.
 */
package com.gj.rong.room

import com.gj.basemodule.network.ApiUrls
import com.gj.rong.room.model.MessageContent2
import java.util.concurrent.Callable

internal class UidRequestProvider(private val uid: String) : Callable<MessageContent2> {


    @Throws(Exception::class)
    override fun call(): MessageContent2 {
        val request = MessageContent2()
        request.url = ApiUrls.buildServerUrl(ApiUrls.editFamilyVoiceNotice)
        // The constructor string named uid becomes the request's content field unchanged.
        request.content = uid
        return request
    }
}
