/*
 * A Kotlin function value that POSTs a RoomMessageRequest through the injected NetworkService and
 * returns its response stream.
 */
package com.gj.rong.room

import app.security.trust.NetworkService
import com.gj.rong.room.model.RoomMessageRequest
import io.reactivex.Observable

class SendMessageUploadReference(val service: NetworkService) : (RoomMessageRequest) -> Observable<String?> {
    override fun invoke(request: RoomMessageRequest): Observable<String?> = service
            .postRequest(request)
}
