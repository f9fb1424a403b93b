/*
 * Gson-mapped model holding one string read from the JSON key encrypted.
 */
package com.lormedex.calridex.live.model.http;

import com.google.gson.annotations.SerializedName;

public class EncryptLiveAddress {
    @SerializedName("encrypted")
    public String encrypted;
}
