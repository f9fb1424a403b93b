/*
 * Kotlin function object that passes a RoomQueryRequest to the injected NetworkService's
 * getRequest and returns that Observable of strings.
 */
package com.gj.rong.room

import com.gj.rong.model.RoomQueryRequest
import app.security.trust.NetworkService

import io.reactivex.Observable

class GetRoomRef(private val receiver: NetworkService) : (RoomQueryRequest) -> Observable<String> {

    override fun invoke(request: RoomQueryRequest): Observable<String> = receiver.getRequest(request)
}
