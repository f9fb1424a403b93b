/*
 * Request object adding a Gson-named toUids value to ChatRoomRequest's fields.
 */
package app.message.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class ToUidsRequest extends ChatRoomRequest {
    @SerializedName("toUids")
    public String toUids;
}
