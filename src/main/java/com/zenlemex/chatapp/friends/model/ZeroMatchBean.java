/*
 * Holds a JSON list of user id strings under "uids".
 */
package com.zenlemex.chatapp.friends.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ZeroMatchBean {
    @SerializedName("uids")
    public List<String> uids;
}
