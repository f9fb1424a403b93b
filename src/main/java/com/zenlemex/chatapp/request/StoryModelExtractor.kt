/*
 * Works as an RxJava Function that unwraps a ResponseWrapper to its data. A map step can use it to
 * turn wrapped story responses into StoryUserInfo.
 */
package com.zenlemex.chatapp.request

import app.security.trust.response.ResponseWrapper
import com.zenlemex.chatapp.story.model.StoryUserInfo
import io.reactivex.functions.Function

internal object StoryModelExtractor : Function<ResponseWrapper<StoryUserInfo>, StoryUserInfo> {
    override fun apply(mapper: ResponseWrapper<StoryUserInfo>): StoryUserInfo {
        return mapper.data
    }
}
