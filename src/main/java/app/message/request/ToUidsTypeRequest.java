package app.message.request;

import com.google.gson.annotations.SerializedName;

import core.network.request.ChatRoomRequest;

public class ToUidsTypeRequest extends ChatRoomRequest {
    @SerializedName("toUids")
    public String toUids;
    @SerializedName("type")
    public int type;
}
