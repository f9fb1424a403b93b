/*
 * Request body that carries a single int price on top of the ChatRoomRequest fields.
 */
package com.calridex.audiochat.onevone.model;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class PriceRequest extends ChatRoomRequest {
    @SerializedName("price")
    public int price;
}
