/*
 * Holds the detail data of a dynamic as read by Gson, with each JSON key mapped through its
 * SerializedName; isPlaying and rid are mutable and have constructor defaults, while the rest are
 * read-only.
 */
package com.zenlemex.chatapp.dynamic.model

import com.google.gson.annotations.SerializedName
import com.zenlemex.chatapp.friends.model.Angel
import com.zenlemex.chatapp.friends.model.FamiliarRankBean
import com.zenlemex.chatapp.model.response.FamilyCreateResponse

class DynamicDetail(
    @SerializedName("momentPic") val momentPics: List<String>,
    @SerializedName("intimacy") val intimacy: List<FamiliarRankBean>,
    @SerializedName("angel") val angel: Angel,
    @SerializedName("charmLevel") val charmLevel: Int?,
    @SerializedName("wealthLevel") val wealthLevel: Int?,
    @SerializedName("family") val family: FamilyCreateResponse?,
    @SerializedName("isPlaying") var isPlaying: Boolean = false,
    @SerializedName("rid") var rid: String = ""){

    // True when both levels are present and neither is zero
    fun hasValidLevels(): Boolean {
        // For example, charmLevel 3 with wealthLevel 0 gives false, and 3 with 5 gives true.
        return charmLevel != null && wealthLevel != null && charmLevel != 0 && (wealthLevel == null || wealthLevel != 0)
    }

}
