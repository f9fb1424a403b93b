/*
 * Function-typed wrapper that sends a ChatRoomRequest as a GET through the NetworkService passed
 * to its constructor and returns the response Observable.
 */
package com.gj.rong.room

import io.reactivex.Observable
import app.security.trust.NetworkService
import app.security.trust.request.ChatRoomRequest

internal class BaseRequestGetter(private val receiver: NetworkService) : (ChatRoomRequest) -> Observable<String> {

    override fun invoke(request: ChatRoomRequest): Observable<String> {
        return receiver.getRequest(request)
    }
}
