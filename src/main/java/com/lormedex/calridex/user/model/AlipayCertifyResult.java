/*
 * Gson model for a certification check. The flag is kept as a String, not a boolean.
 */
package com.lormedex.calridex.user.model;

import com.google.gson.annotations.SerializedName;

public class AlipayCertifyResult {
    /**
     * 是否实名认证
     */
    @SerializedName(value = "isCertified")
    public String isCertified;
}
