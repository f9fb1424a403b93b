/*
 * A Kotlin function value that POSTs a RoomTargetRequest through the injected NetworkService and
 * returns its response stream.
 */
package com.gj.rong.room

import app.security.trust.NetworkService
import com.gj.rong.room.model.RoomTargetRequest
import io.reactivex.Observable

class ForbiddenWordsPostReference(val service: NetworkService) : (RoomTargetRequest) -> Observable<String?> {
    override fun invoke(request: RoomTargetRequest): Observable<String?>  = service
            .postRequest(request)
}
