package com.zenlemex.chatapp.record.model;

import com.google.gson.annotations.SerializedName;

public class KeyValueBean {
    @SerializedName("key")
    public String key;
    @SerializedName("value")
    public String value;
}
