/*
 * Gson model holding the code and sign strings of an upload reply; each stays null when its key is
 * absent.
 */
package com.lormedex.calridex.live.model;

import com.google.gson.annotations.SerializedName;

public class OVOVideoUploadModel {
    @SerializedName("code")
    public String code;
    @SerializedName("sign")
    public String sign;
}
