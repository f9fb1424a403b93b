package com.zenlemex.chatapp.request

import app.security.trust.NetworkService
import io.reactivex.Observable

internal class RequestGetter(private val receiver: NetworkService) : (ApiRequest) -> Observable<String> {
    override fun invoke(request: ApiRequest): Observable<String> {
        return receiver.get(request)
    }
}
