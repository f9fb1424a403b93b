package com.gj.rong.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * Body of the enter-mic-seat call: an option and its value.
 */
public class GenericRequest extends ChatRoomRequest {
    @SerializedName("option")
    private Integer option;

    @SerializedName("value")
    private Integer value;

    public void setOption(Integer option) {
        this.option = option;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
