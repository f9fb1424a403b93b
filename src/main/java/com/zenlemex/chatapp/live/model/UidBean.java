/*
 * Wraps a single "uid" string from JSON.
 */
package com.zenlemex.chatapp.live.model;

import com.google.gson.annotations.SerializedName;

public class UidBean {

    @SerializedName("uid")
    public String uid;
}
