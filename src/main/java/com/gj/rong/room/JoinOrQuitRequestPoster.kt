/*
 * Function-typed wrapper that POSTs a RoomInfoRequest, such as the one JoinOrQuitRequestProvider
 * builds, through the NetworkService passed in.
 */
package com.gj.rong.room

import com.gj.rong.room.model.RoomInfoRequest
import io.reactivex.Observable
import app.security.trust.NetworkService

internal class JoinOrQuitRequestPoster(private val receiver: NetworkService) : (RoomInfoRequest) -> Observable<String> {
    override fun invoke(request: RoomInfoRequest): Observable<String> {
        return receiver.postRequest(request)
    }
}
