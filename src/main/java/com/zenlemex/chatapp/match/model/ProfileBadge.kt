package com.zenlemex.chatapp.match.model

import com.google.gson.annotations.SerializedName

/**
 * 匹配用户的语音介绍（UserProfile.audioInfo）
 */
data class ProfileBadge(
    @SerializedName("audioLength") val audioLength: Int,
    @SerializedName("audioUrl") val audioUrl: String?
)
