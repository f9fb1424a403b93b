/*
 * Rx function for flatMap that hands a UidRequest to NetworkService.getInstance().getRequest and
 * emits the response strings it produces.
 */
package com.gj.rong.room

import app.security.trust.NetworkService
import com.gj.rong.model.UidRequest

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

object KickMemberSender : Function<UidRequest?, ObservableSource<out String>> {

    override fun apply(request: UidRequest): ObservableSource<out String> = NetworkService.getInstance().getRequest(request)
}
