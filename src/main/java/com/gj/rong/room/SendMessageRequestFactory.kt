/*
 * Builds a new RoomMessageRequest on each call for the sendMsg endpoint, copying room, type,
 * target, top flag, text, gif and md5 unchanged.
 */
package com.gj.rong.room

import com.gj.basemodule.network.ApiUrls
import com.gj.rong.room.model.RoomMessageRequest
import java.io.File
import java.util.concurrent.Callable

class SendMessageRequestFactory(
        private val roomId: String,
        private val type: String,
        private val toUid: String,
        private val isTop: Int,
        private val message: String,
        private val image: String?,
        private val gif: String,
        private val md5: String) : Callable<RoomMessageRequest> {
    override fun call(): RoomMessageRequest = RoomMessageRequest().apply {
            url = ApiUrls.buildServerUrl("/mf/chatRoom/sendMsg")
            this.roomId = this@SendMessageRequestFactory.roomId
            this.type = this@SendMessageRequestFactory.type
            this.toUid = this@SendMessageRequestFactory.toUid
            // isTop is passed through as an Int without any range check.
            this.isTop = this@SendMessageRequestFactory.isTop
            this.message = this@SendMessageRequestFactory.message
            // A null image path leaves image null; otherwise a java.io.File is made from the path,
            // and creating it does not check that the file exists.
            this.image = this@SendMessageRequestFactory.image?.let { File(it) }
            this.gif = this@SendMessageRequestFactory.gif
            this.md5 = this@SendMessageRequestFactory.md5
        }
}
