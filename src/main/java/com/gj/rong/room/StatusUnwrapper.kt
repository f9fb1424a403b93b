package com.gj.rong.room

import com.gj.rong.room.model.MemberInfoResponse
import io.reactivex.functions.Function
import tv.app.core.network.response.ResponseWrapper

internal object StatusUnwrapper : Function<ResponseWrapper<MemberInfoResponse>, MemberInfoResponse> {
    @Throws(Exception::class)
    override fun apply(it: ResponseWrapper<MemberInfoResponse>): MemberInfoResponse {
        return it.data
    }
}
