/*
 * Request body with a type, text and a voice length given as a string, plus optional audio and
 * image files, both marked as octet-stream file fields.
 */
package com.zenlemex.chatapp.friends.model;

import com.google.gson.annotations.SerializedName;

import app.cache.annotation.FieldKey;
import app.cache.annotation.FieldLabel;
import app.security.trust.request.ChatRoomRequest;

import java.io.File;

public class AddVoiceAndTxtRequest extends ChatRoomRequest {

    @SerializedName("type")
    public int type;
    @SerializedName("text")
    public String text;
    @SerializedName("length")
    public String length;// 语音时长
    @FieldLabel("audio")
    @FieldKey("application/octet-stream")
    public File audio;// 语音
    @FieldLabel("image")
    @FieldKey("application/octet-stream")
    public File  image;// 图片
}
