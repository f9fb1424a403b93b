/*
 * Each call builds a fresh ApplyStatusRequest aimed at the leaveMicSeat server URL and carrying
 * the status given to the constructor.
 */
package com.gj.rong.room

import com.gj.basemodule.network.ApiUrls
import com.gj.rong.model.ApplyStatusRequest

import java.util.concurrent.Callable

class ApplyStatusCall(private val status: Int) : Callable<ApplyStatusRequest> {

    override fun call(): ApplyStatusRequest = ApplyStatusRequest().apply {
        url = ApiUrls.buildServerUrl(ApiUrls.leaveMicSeat)
        setStatus(this@ApplyStatusCall.status)
    }
}
