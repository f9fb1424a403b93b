package com.calridex.audiochat.onevone.model;

import com.google.gson.annotations.SerializedName;

import core.common.base.network.request.ChatRoomRequest;

public class PriceRequest extends ChatRoomRequest {
    @SerializedName("price")
    public int price;
}
