/*
 * Adapts NetworkService.getBytes to a Kotlin function type, so that a ChatRoomRequest maps to an
 * Observable of raw response bytes.
 */
package com.gj.rong.message

import app.security.trust.NetworkService
import app.security.trust.request.ChatRoomRequest
import io.reactivex.Observable

class BytesRequestFunction(val receiver:NetworkService): Function1<ChatRoomRequest, Observable<ByteArray>>{
    override fun invoke(chatRoomRequest: ChatRoomRequest): Observable<ByteArray> {
        return receiver.getBytes(chatRoomRequest)
    }
}
