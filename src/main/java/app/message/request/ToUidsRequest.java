package app.message.request;

import com.google.gson.annotations.SerializedName;

import core.network.request.ChatRoomRequest;

public class ToUidsRequest extends ChatRoomRequest {
    @SerializedName("toUids")
    public String toUids;
}
