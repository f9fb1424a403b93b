/*
 * Maps a BlackListRequest to the stream of a POST sent through the NetworkService singleton, as an
 * RxJava mapping function.
 */
package com.gj.rong.room

import app.security.trust.NetworkService
import com.gj.rong.model.BlackListRequest
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

object BlackListAddRequestPoster : Function<BlackListRequest, ObservableSource<out String?>> {
    override fun apply(request: BlackListRequest): ObservableSource<out String?> = NetworkService.getInstance()
            .postRequest(request)
}
