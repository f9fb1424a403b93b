/*
 * Request object adding a Gson-named fromUids value to ChatRoomRequest's fields.
 */
package app.message.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class FromUidsRequest extends ChatRoomRequest {
    @SerializedName("fromUids")
    public String fromUids;
}
