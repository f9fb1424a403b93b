/*
 * General request with page, id, type, text, integer length and remark fields, plus an optional
 * audio file sent as an octet-stream field; here length is an int, while AddVoiceAndTxtRequest
 * carries it as a string.
 */
package com.zenlemex.chatapp.friends.model;

import com.google.gson.annotations.SerializedName;

import app.cache.annotation.FieldKey;
import app.cache.annotation.FieldLabel;
import app.security.trust.request.ChatRoomRequest;

import java.io.File;

public class CommonRequest extends ChatRoomRequest {
    @SerializedName("page")
    public int page;
    @SerializedName("id")
    public int id;
    @SerializedName("type")
    public int type;
    @SerializedName("text")
    public String text;
    @SerializedName("length")
    public int length;
    @SerializedName("remark")
    public String remark;
    @FieldLabel("audio")
    @FieldKey("application/octet-stream")
    public File audio;
}
