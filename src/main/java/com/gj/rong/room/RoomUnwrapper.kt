package com.gj.rong.room

import com.gj.rong.room.model.RoomSocialInfo
import io.reactivex.functions.Function
import tv.app.core.network.response.ResponseWrapper

internal object RoomUnwrapper : Function<ResponseWrapper<RoomSocialInfo>, RoomSocialInfo> {
    @Throws(Exception::class)
    override fun apply(mapper: ResponseWrapper<RoomSocialInfo>): RoomSocialInfo {
        return mapper.data
    }
}
