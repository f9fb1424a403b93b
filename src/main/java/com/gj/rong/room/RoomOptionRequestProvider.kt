/*
 * Builds a GenericRequest to the enterMicSeat URL. It carries the option and value integers
 * supplied at construction, and a fresh object is made per call.
 */
package com.gj.rong.room

import com.gj.basemodule.network.ApiUrls
import com.gj.rong.model.GenericRequest
import java.util.concurrent.Callable

internal class RoomOptionRequestProvider(private val option: Int, private val value: Int) : Callable<GenericRequest> {

    @Throws(Exception::class)
    override fun call(): GenericRequest {
        val request = GenericRequest()
        request.url = ApiUrls.buildServerUrl(ApiUrls.enterMicSeat)
        // Both integers are copied as given, and no range check happens here.
        request.setOption(option)
        request.setValue(value)
        return request
    }
}
