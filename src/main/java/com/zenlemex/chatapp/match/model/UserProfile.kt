package com.zenlemex.chatapp.match.model

import com.google.gson.annotations.SerializedName

/**
 * 匹配结果里面的用户信息
 */
open class UserProfile(
    @SerializedName("uid") val uid: String,
    @SerializedName("nickname") val nickname: String,
    @SerializedName("headPic") val headPic: String,
    @SerializedName("age") val age: Int,
    @SerializedName("sex") val sex: Int,
    @SerializedName("constellation") val constellation: String,
    @SerializedName("isOnline") val isOnline: Boolean,
    @SerializedName("isTPAuth") val isTPAuth: Boolean,
    @SerializedName("audioInfo") val audioInfo: ProfileBadge?,
    @SerializedName("galleryNum") val galleryNum: Int,
    @SerializedName("momentNum") val momentNum: Int,
    @SerializedName("city") val city: String?,
    @SerializedName("distance") val distance: String?,
    @SerializedName("voicePrice") val voicePrice: String?,
    @SerializedName("videoAuth") val videoAuth: String?,
    @SerializedName("videoPrice") val videoPrice: String?,
    @SerializedName("voiceAuth") val voiceAuth: String?,
    @SerializedName("videoBean") var videoBean: String?,
    @SerializedName("voiceBean") var voiceBean: String?,
    @SerializedName("toVersion") val toVersion: String?,
    @SerializedName("isLoved") val isLoved: Boolean,
    var isPlaySound: Boolean = false, // 是否本地处于播放状态
)
