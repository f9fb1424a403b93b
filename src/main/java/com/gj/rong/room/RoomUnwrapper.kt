/*
 * RxJava Function that removes the ResponseWrapper around a RoomSocialInfo response and returns
 * its data field.
 */
package com.gj.rong.room

import com.gj.rong.room.model.RoomSocialInfo
import io.reactivex.functions.Function
import app.security.trust.response.ResponseWrapper

internal object RoomUnwrapper : Function<ResponseWrapper<RoomSocialInfo>, RoomSocialInfo> {
    @Throws(Exception::class)
    override fun apply(mapper: ResponseWrapper<RoomSocialInfo>): RoomSocialInfo {
        return mapper.data
    }
}
