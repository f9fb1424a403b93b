/*
 * ChatRoomRequest with two ints. isOpen is an int rather than a boolean, so it goes out as a
 * number.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class RandomPKRequest extends ChatRoomRequest {
    @SerializedName("isOpen")
    public int isOpen;
    @SerializedName("liveStep")
    public int liveStep;
}
