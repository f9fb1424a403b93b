/*
 * RxJava Function that returns the data field of a ResponseWrapper holding a MemberInfoResponse,
 * so later operators receive only the payload.
 */
package com.gj.rong.room

import com.gj.rong.room.model.MemberInfoResponse
import io.reactivex.functions.Function
import app.security.trust.response.ResponseWrapper

internal object StatusUnwrapper : Function<ResponseWrapper<MemberInfoResponse>, MemberInfoResponse> {
    @Throws(Exception::class)
    override fun apply(it: ResponseWrapper<MemberInfoResponse>): MemberInfoResponse {
        return it.data
    }
}
