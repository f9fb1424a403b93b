/*
 * Function-typed wrapper that POSTs a TypedValue2 through the NetworkService given at construction
 * and returns the Observable of response strings.
 */
package com.gj.rong.room

import com.gj.rong.room.model.TypedValue2
import io.reactivex.Observable
import app.security.trust.NetworkService

internal class BaseRequestPoster(private val receiver: NetworkService) : (TypedValue2) -> Observable<String> {

    override fun invoke(request: TypedValue2): Observable<String> {
        return receiver.postRequest(request)
    }
}
