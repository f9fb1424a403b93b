/*
 * Gson target that pairs a moment id with its like value.
 */
package com.zenlemex.chatapp.dynamic.model;

import com.google.gson.annotations.SerializedName;

public class DynamicLikeInfo {

    @SerializedName(value = "momentId")
    public long momentId;
    @SerializedName(value = "like")
    public int like;
}
