/*
 * A Kotlin function value that POSTs a RoomConfigRequest through the injected NetworkService and
 * returns its response stream.
 */
package com.gj.rong.room

import app.security.trust.NetworkService
import com.gj.rong.model.RoomConfigRequest
import io.reactivex.Observable

class RoomConfigPostReference(val service: NetworkService) : (RoomConfigRequest) -> Observable<String?> {
    override fun invoke(request: RoomConfigRequest): Observable<String?> = service
            .postRequest(request)
}
