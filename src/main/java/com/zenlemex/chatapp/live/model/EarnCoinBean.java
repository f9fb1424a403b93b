/*
 * Holds one user's coin earnings from JSON; earnCoin and earnCoinRoom are separate amounts, both
 * left as unparsed Strings.
 */
package com.zenlemex.chatapp.live.model;

import com.google.gson.annotations.SerializedName;

public class EarnCoinBean {

    @SerializedName("headPic")
    public String headPic;
    /**
     * Bound to the JSON key "fuid" and kept apart from id.
     */
    @SerializedName("fuid")
    public String fuid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("earnCoin")
    public String earnCoin;
    @SerializedName("earnCoinRoom")
    public String earnCoinRoom;
    @SerializedName("id")
    public String id;
}
