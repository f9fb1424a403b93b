/*
 * Response with a sign string and a code string, which Gson maps from the keys "sign" and "code".
 */
package com.zenlemex.chatapp.dynamic.model.g;

import com.google.gson.annotations.SerializedName;

public class VideoSignResult {
    @SerializedName("sign")
    public String sign;
    @SerializedName("code")
    public String code;

    @Override
    public String toString() {
        return "MFSignResult{" + "sign='" + sign + '\'' + ", code='" + code + '\'' + '}';
    }
}
