/*
 * Adds a position to ChatRoomRequest; Gson writes latitude and longitude under the shorter keys
 * lat and lng, not under the field names.
 */
package com.zenlemex.chatapp.http.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class UploadUserLocationRequest extends ChatRoomRequest {
    @SerializedName("lat")
    public double latitude;
    @SerializedName("lng")
    public double longitude;
}
