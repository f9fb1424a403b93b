/*
 * Adds name, announcement, guestAccess and fid strings to a ChatRoomRequest, plus a File held in
 * pic.
 */
package com.zenlemex.chatapp.model.request;

import com.google.gson.annotations.SerializedName;

import app.cache.annotation.FieldKey;
import app.cache.annotation.FieldLabel;
import app.security.trust.request.ChatRoomRequest;

import java.io.File;

public class FamilyCreateRequest extends ChatRoomRequest {
    @SerializedName("name")
    public String name;
    @SerializedName("announcement")
    public String announcement;
    @SerializedName("guestAccess")
    public String guestAccess;

    @SerializedName("fid")
    public String fid;

    @FieldKey("image/*")
    @FieldLabel("pic")
    public File pic;
}
