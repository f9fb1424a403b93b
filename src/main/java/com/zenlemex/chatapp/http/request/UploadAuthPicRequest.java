package com.zenlemex.chatapp.http.request;

import app.cache.annotation.FieldKey;
import app.cache.annotation.FieldLabel;
import app.security.trust.request.ChatRoomRequest;

import java.io.File;

public class UploadAuthPicRequest extends ChatRoomRequest {
    @FieldKey("image/*")
    @FieldLabel("auth_pic")
    public File auth_pic;
}
