package com.lormedex.calridex.live.model.http.request;

import app.base.net.http.annotation.PartContentType;
import app.base.net.http.annotation.PartName;
import app.base.net.http.request.ChatRoomRequest;

import java.io.File;

public class AppraiseRequest extends ChatRoomRequest {
    @PartContentType("image/*")
    @PartName("pic")
    public File pic;
}
