package com.lormedex.calridex.user.api.request;

import app.cache.annotation.FieldKey;
import app.cache.annotation.FieldLabel;
import app.security.trust.request.ChatRoomRequest;

import java.io.File;

/**
 * image has no SerializedName; it is described only by FieldKey and FieldLabel.
 */
public class ImageRequest extends ChatRoomRequest {

    // ------- 以下为特殊的请求参数 -------
    @FieldKey("image/*") // 文件请求
    @FieldLabel("pic")
    public File image;
}
