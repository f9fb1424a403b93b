package com.gj.rong.room

import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import app.security.trust.NetworkService
import app.security.trust.request.ChatRoomRequest

/**
 * Works the same way as BaseRequestExecutor: it POSTs the given ChatRoomRequest through the shared
 * NetworkService and returns the response Observable.
 */
internal object RequestExecutor : Function<ChatRoomRequest?, ObservableSource<out String>> {

    @Throws(Exception::class)
    override fun apply(request: ChatRoomRequest): ObservableSource<out String> {
        return NetworkService.getInstance().postRequest(request)
    }
}
