/*
 * Adds an int position to the mid inherited from SocialLiveRequest.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

public class TiAnchorRequest extends SocialLiveRequest {
    @SerializedName("position")
    public int position;
}
