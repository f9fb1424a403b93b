package com.zenlemex.chatapp.mine.edituser.http.request;

import app.cache.annotation.FieldKey;
import app.cache.annotation.FieldLabel;
import app.security.trust.request.ChatRoomRequest;

import java.io.File;

/**
 * 上传一张图集图片
 */
public class UploadPictureRequest extends ChatRoomRequest {
    @FieldKey("image/*")
    @FieldLabel("pic")
    public File pic;
}
