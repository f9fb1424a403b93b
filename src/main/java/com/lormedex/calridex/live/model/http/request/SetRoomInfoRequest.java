package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import app.base.net.http.annotation.PartContentType;
import app.base.net.http.annotation.PartName;
import app.base.net.http.request.ChatRoomRequest;

import java.io.File;

public class SetRoomInfoRequest extends ChatRoomRequest {
    @SerializedName("location")
    public String location;
    @PartContentType("application/octet-stream")
    @PartName("pic")
    public File pic;
    @SerializedName("rid")
    public String rid;
    @SerializedName("share")
    public Boolean share;
    @SerializedName("tagIds")
    public String tagIds;
    @SerializedName("announcement")
    public String title;
}
