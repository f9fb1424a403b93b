package com.lormedex.calridex.live.model.http.request;

import app.cache.annotation.FieldKey;
import app.cache.annotation.FieldLabel;
import app.security.trust.request.ChatRoomRequest;

import java.io.File;

public class AppraiseRequest extends ChatRoomRequest {
    @FieldKey("image/*")
    @FieldLabel("pic")
    public File pic;
}
