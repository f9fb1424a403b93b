/*
 * Chat room message request carrying the target room, a type, text, an optional recipient and a
 * top flag, plus md5, gif and an image file.
 */
package com.gj.rong.room.model;

import com.google.gson.annotations.SerializedName;

import java.io.File;

import app.cache.annotation.FieldKey;
import app.cache.annotation.FieldLabel;
import app.security.trust.request.ChatRoomRequest;

public class RoomMessageRequest extends ChatRoomRequest {

    @SerializedName("roomId")
    public String roomId;
    @SerializedName("type")
    public String type;
    @SerializedName("message")
    public String message;
    @SerializedName("toUid")
    public String toUid;
    @SerializedName("isTop")
    public int isTop;

    @SerializedName("md5")
    public String md5;
    @SerializedName("gif")
    public String gif;
    @FieldKey("image/*")
    @FieldLabel("pic")
    public File image;
}
