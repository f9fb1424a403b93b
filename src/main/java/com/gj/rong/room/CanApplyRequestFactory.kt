/*
 * Builds a new FidRequest on each call that asks the canApply family endpoint about the fid given
 * at construction.
 */
package com.gj.rong.room

import com.gj.basemodule.network.ApiUrls
import com.gj.rong.model.FidRequest
import java.util.concurrent.Callable

class CanApplyRequestFactory(private val fid: String) : Callable<FidRequest> {
    override fun call(): FidRequest = FidRequest()
            .apply {
                url = ApiUrls.buildServerUrl("/mf/family/canApply")
                this.fid = this@CanApplyRequestFactory.fid
            }
}
