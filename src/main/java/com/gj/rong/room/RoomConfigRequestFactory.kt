/*
 * Builds a new RoomConfigRequest on each call for the mic-seat mute endpoint, copying sign, room
 * id and seat index unchanged.
 */
package com.gj.rong.room

import com.gj.basemodule.network.ApiUrls
import com.gj.rong.model.RoomConfigRequest
import java.util.concurrent.Callable

class RoomConfigRequestFactory(
        private val sign: Int,
        private val roomId: String,
        private val seatIndex: Int,
        private val action: Boolean
) : Callable<RoomConfigRequest> {
    override fun call(): RoomConfigRequest = RoomConfigRequest()
            .apply {
                url = ApiUrls.buildServerUrl(ApiUrls.muteMicSeat)
                setSign(this@RoomConfigRequestFactory.sign)
                setRoomId(this@RoomConfigRequestFactory.roomId)
                setSeatIndex(this@RoomConfigRequestFactory.seatIndex)
                // The Boolean is sent as an integer, so action=true becomes 1 and action=false
                // becomes 0.
                setAction(if (this@RoomConfigRequestFactory.action) 1 else 0)
            }
}
