/*
 * Adds a uid string to the paging fields inherited from PageRequest.
 */
package com.calridex.audiochat.onevone.model;

import com.google.gson.annotations.SerializedName;

public class UserPageRequest extends PageRequest {
    @SerializedName("uid")
    public String uid;
}
