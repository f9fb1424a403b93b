/*
 * Holds one user's profile as read from JSON by Gson, with each constructor property bound to its
 * JSON key through @SerializedName; a single helper turns the string greeting flag into a Boolean,
 * and the properties declared with var can be changed after parsing.
 */
package com.zenlemex.chatapp.friends.model

import com.google.gson.annotations.SerializedName

/**
 * Because this is a data class, equals, hashCode and copy use every constructor property, so
 * changing a var such as remark or isManualGreet also changes how two instances compare.
 */
data class FriendsUserBean(
        //基础信息
        @SerializedName("age")                  val age: Int,
        @SerializedName("city")                 val city: String,
        @SerializedName("constellation")        val constellation: String?,
        @SerializedName("baseInfoLabel")        val baseInfoLabel: String?,
        @SerializedName("headPic")              val headPic: String?,
        @SerializedName("isManualGreet")        var isManualGreet: String?,
        @SerializedName("nickname")             val nickname: String,
        @SerializedName("sex")                  val sex: Int,
        @SerializedName("status")               val status: Int,
        @SerializedName("signature")            val signature: String?,
        @SerializedName("uid")                  val uid: String,
        @SerializedName("isTPAuth")             val isTPAuth: Boolean,

        //声音
        @SerializedName("audioLength")          val audioLength: Int,
        @SerializedName("audioUrl")             val audioUrl: String,
        @SerializedName("distance")             val distance: String,
        @SerializedName("isPlaying")            val isPlaying: Boolean,

        @SerializedName("isModerator")          val isModerator: Boolean,//是否主持
        @SerializedName("rid")                  var rid: String? = null,//房间Id
        @SerializedName("videoPlayUrl")         var videoPlayUrl: String? = null,//视频播放url

        //其他
        @SerializedName("vipLevel")             val vipLevel:Int,
        @SerializedName("identityVerify")       val identityVerify: Int,
        @SerializedName("novice")               val novice: Boolean,
        @SerializedName("height")               val height: Int,
        @SerializedName("remark")                var remark: String,
        @SerializedName("job")                      var job: String,
    @SerializedName("wealthLevel")          var wealthLevel: Int,
    @SerializedName("gallery")          var gallery: List<String>,
    @SerializedName("video")          var video: String){
    // This is true only when isManualGreet is exactly "1"; null, "0" or any other text gives
    // false, and setting the var to "1" makes later calls return true.
    fun isGreeted(): Boolean = "1" == isManualGreet

}
