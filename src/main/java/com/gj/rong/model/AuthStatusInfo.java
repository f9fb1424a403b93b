/*
 * Gson model of an authentication status reply. The JSON key isTPAuth is read into an int here.
 * The amounts coin and mfCoin arrive as strings, and audioLength is an int.
 */
package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

public class AuthStatusInfo {
    @SerializedName("isTPAuth")
    public int tpAuth;
    @SerializedName("audioStatus")
    public int audioStatus;
    @SerializedName("pRemind")
    public boolean pRemind;
    @SerializedName("authPic")
    public String authPic;
    @SerializedName("coin")
    public String coin;
    @SerializedName("audioUrl")
    public String audioUrl;
    @SerializedName("audioLength")
    public int audioLength;
    @SerializedName("mfCoin")
    public String mfCoin;
}
