/*
 * Builds a new RoomTargetRequest on each call for the forbiddenWords endpoint, naming the room and
 * target user.
 */
package com.gj.rong.room

import com.gj.basemodule.network.ApiUrls
import com.gj.rong.room.model.RoomTargetRequest
import java.util.concurrent.Callable

class ForbiddenWordsRequestFactory(
        private val roomId: String,
        private val enabled: Boolean,
        private val toUid: String) : Callable<RoomTargetRequest> {
    override fun call(): RoomTargetRequest = RoomTargetRequest()
            .apply {
                url = ApiUrls.buildServerUrl("/mf/chatRoom/forbiddenWords")
                this.roomId = this@ForbiddenWordsRequestFactory.roomId
                // The flag maps to a numeric type, so enabled=true sends type 1 and enabled=false
                // sends type 2, never 0.
                type = (if (this@ForbiddenWordsRequestFactory.enabled) 1 else 2)
                this.toUid = this@ForbiddenWordsRequestFactory.toUid
            }
}
