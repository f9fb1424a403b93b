/*
 * Gson model holding one url string read from the url key.
 */
package com.zenlemex.chatapp.record.model;

import com.google.gson.annotations.SerializedName;

public class UrlBean {

    @SerializedName("url")
    public String url;
}
