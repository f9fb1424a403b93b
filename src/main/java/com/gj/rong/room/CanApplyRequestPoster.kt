/*
 * Sends a FidRequest through the NetworkService singleton, unlike the other posters here, as a GET
 * rather than a POST.
 */
package com.gj.rong.room

import app.security.trust.NetworkService
import com.gj.rong.model.FidRequest
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

object CanApplyRequestPoster : Function<FidRequest, ObservableSource<out String?>> {
    override fun apply(request: FidRequest): ObservableSource<out String?> = NetworkService.getInstance()
            .getRequest(request)
}
