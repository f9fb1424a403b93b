package com.zenlemex.chatapp.dynamic.model.g;

import com.google.gson.annotations.SerializedName;

import app.cache.annotation.FieldKey;
import app.cache.annotation.FieldLabel;
import app.security.trust.request.ChatRoomRequest;

import java.io.File;

/**
 * 发布图片动态：图片打成 zip 以 multipart 上传
 */
public class PublishDynamicRequest extends ChatRoomRequest {

    @SerializedName("content")
    public String content;

    @SerializedName("location")
    public String location;// 位置信息：经度,纬度

    @FieldKey("application/zip")
    @FieldLabel("picture")
    public File picture;
}
