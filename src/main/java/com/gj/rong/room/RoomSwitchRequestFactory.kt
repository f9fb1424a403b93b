/*
 * Builds a new RoomSwitchRequest on each call for the mic-status endpoint, carrying the sign
 * unchanged.
 */
package com.gj.rong.room

import com.gj.basemodule.network.ApiUrls
import com.gj.rong.model.RoomSwitchRequest
import java.util.concurrent.Callable

class RoomSwitchRequestFactory(
        private val sign: Int,
        private val isCloseStatus: Boolean
) : Callable<RoomSwitchRequest> {
    override fun call(): RoomSwitchRequest = RoomSwitchRequest()
            .apply {
                url = ApiUrls.buildServerUrl(ApiUrls.changeMicStatus)
                setSign(this@RoomSwitchRequestFactory.sign)
                // The status is the inverse of the flag, so isCloseStatus=true sends 0 and
                // isCloseStatus=false sends 1.
                setStatus(if (this@RoomSwitchRequestFactory.isCloseStatus) 0 else 1)
            }
}
