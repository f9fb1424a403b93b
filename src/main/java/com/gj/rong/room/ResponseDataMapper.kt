/*
 * Rx map step that unwraps a ResponseWrapper and yields only its data field; nothing else in the
 * wrapper is read.
 */
package com.gj.rong.room

import com.gj.rong.model.ResponseData
import app.security.trust.response.ResponseWrapper

import io.reactivex.functions.Function

object ResponseDataMapper : Function<ResponseWrapper<ResponseData>, ResponseData> {

    override fun apply(mapper: ResponseWrapper<ResponseData>): ResponseData = mapper.data
}
