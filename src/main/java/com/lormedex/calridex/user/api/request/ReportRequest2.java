package com.lormedex.calridex.user.api.request;

import com.google.gson.annotations.SerializedName;

import app.cache.annotation.FieldKey;
import app.cache.annotation.FieldLabel;
import app.security.trust.request.ChatRoomRequest;

import java.io.File;

/**
 * This is filled by UserApi.submitReport. The text fields use SerializedName keys, while the image
 * file relies on FieldKey and FieldLabel instead.
 */
public class ReportRequest2 extends ChatRoomRequest {

    @SerializedName("type")
    public String type;
    @SerializedName("id")
    public String id;
    @SerializedName("reason")
    public int reason;
    // ------- 以上为普通请求参数 -------
    // ------- 以下为特殊的请求参数 -------
    @FieldKey("image/*") // 文件请求
    @FieldLabel("pic")
    public File image;
}
