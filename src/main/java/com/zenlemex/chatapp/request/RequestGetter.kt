/*
 * Adapts NetworkService.getRequest to the function type (ChatRoomRequest) -> Observable<String>,
 * so the service can be passed wherever such a function is expected.
 */
package com.zenlemex.chatapp.request

import app.security.trust.NetworkService
import app.security.trust.request.ChatRoomRequest
import io.reactivex.Observable

internal class RequestGetter(private val receiver: NetworkService) : (ChatRoomRequest) -> Observable<String> {
    override fun invoke(request: ChatRoomRequest): Observable<String> {
        return receiver.getRequest(request)
    }
}
