/*
 * Function object that hands a RoomInfoRequest to the injected NetworkService's postRequest and
 * returns its Observable of response strings.
 */
package com.gj.rong.room

import com.gj.rong.room.model.RoomInfoRequest
import app.security.trust.NetworkService

import io.reactivex.Observable

class PostJoinOrQuitRef(private val receiver: NetworkService) : (RoomInfoRequest) -> Observable<String> {

    override fun invoke(request: RoomInfoRequest): Observable<String> = receiver.postRequest(request)
}
