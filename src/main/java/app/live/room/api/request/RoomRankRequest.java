package app.live.room.api.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

/**
 * 房间榜单（/room/appRoomRank）：榜单名、周期类型、房间 id
 */
public class RoomRankRequest extends ChatRoomRequest {
    @SerializedName("roomId")
    public String roomId;
    @SerializedName("name")
    public String name;
    @SerializedName("type")
    public String type;
}
