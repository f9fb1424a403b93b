/*
 * Turns a built ChatRoomRequest into an observable of the raw string response, picking the
 * NetworkService call from the method given at construction.
 */
package com.zenlemex.chatapp.match.model

import app.security.trust.NetworkService
import app.security.trust.request.ChatRoomRequest
import com.gj.basemodule.network.RequestMethod
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class RequestRouterCopy<T, R>(private val method: RequestMethod) : Function<ChatRoomRequest, ObservableSource<out String>> {
    override fun apply(param: ChatRoomRequest): ObservableSource<out String> {
        // Any method other than POST goes out as a GET.
        return if (method == RequestMethod.POST)
            NetworkService.getInstance().postRequest(param)
        else
            NetworkService.getInstance().getRequest(param)
    }
}
