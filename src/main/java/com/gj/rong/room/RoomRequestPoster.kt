/*
 * Maps a ChatRoomRequest to the stream of a POST sent through the NetworkService singleton, as an
 * RxJava mapping function.
 */
package com.gj.rong.room

import app.security.trust.NetworkService
import app.security.trust.request.ChatRoomRequest
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

object RoomRequestPoster : Function<ChatRoomRequest, ObservableSource<out String?>> {
    override fun apply(request: ChatRoomRequest): ObservableSource<out String?> = NetworkService.getInstance()
            .postRequest(request)
}
