/*
 * RxJava Function that takes a ResponseWrapper carrying a UserRelation and returns only its data
 * field, without the wrapper.
 */
package com.gj.rong.room

import com.gj.rong.room.model.UserRelation
import io.reactivex.functions.Function
import app.security.trust.response.ResponseWrapper

internal object ResponseUnwrapper : Function<ResponseWrapper<UserRelation>, UserRelation> {
    @Throws(Exception::class)
    override fun apply(mapper: ResponseWrapper<UserRelation>): UserRelation {
        return mapper.data
    }
}
