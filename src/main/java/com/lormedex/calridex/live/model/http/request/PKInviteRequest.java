/*
 * Adds an int pkType to the six fields inherited from PKRequest.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

public class PKInviteRequest extends PKRequest {
    @SerializedName("pkType")
    public int pkType;
}
