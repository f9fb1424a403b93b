package app.message.request;

import com.google.gson.annotations.SerializedName;

import core.network.request.ChatRoomRequest;

public class ToUidRequest extends ChatRoomRequest {
    @SerializedName("toUid")
    public String toUid;
}
