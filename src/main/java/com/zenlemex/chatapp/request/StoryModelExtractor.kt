package com.zenlemex.chatapp.request

import app.network.core.api.response.ResponseWrapper
import com.zenlemex.chatapp.story.model.StoryUserInfo
import io.reactivex.functions.Function

internal object StoryModelExtractor : Function<ResponseWrapper<StoryUserInfo>, StoryUserInfo> {
    override fun apply(mapper: ResponseWrapper<StoryUserInfo>): StoryUserInfo {
        return mapper.data
    }
}
