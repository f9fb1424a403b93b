/*
 * Holds reply fields that Gson reads from JSON under each SerializedName key: totalMfCoin kept as
 * a String, vipLevel and identity as ints, and nested liveShare and msgInfo objects.
 */
package com.zenlemex.chatapp.model.response;

import com.google.gson.annotations.SerializedName;
import com.zenlemex.chatapp.model.FamilyLiveShare;
import com.zenlemex.chatapp.model.FamilyMsgInfo;

public class ShareLinkToFamilyResponse {
    @SerializedName("totalMfCoin")
    public String totalMfCoin;
    @SerializedName("vipLevel")
    public int vipLevel; // vip等级
    @SerializedName("liveShare")
    public FamilyLiveShare liveShare;

    @SerializedName("msgInfo")
    public FamilyMsgInfo msgInfo;

    @SerializedName("identity")
    public int identity;
}
