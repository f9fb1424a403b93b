/*
 * Gson-mapped model whose userSign field is read from the JSON key sig.
 */
package com.lormedex.calridex.live.model.http;

import com.google.gson.annotations.SerializedName;

public class TencentUserSign {
    @SerializedName("sig")
    public String userSign;
}
