/*
 * Request for a report naming a target id and type string, a reason code, a description, media
 * URLs and an attached picture file.
 */
package com.zenlemex.chatapp.mine.setting.model;

import com.google.gson.annotations.SerializedName;

import app.cache.annotation.FieldKey;
import app.cache.annotation.FieldLabel;
import app.security.trust.request.ChatRoomRequest;

import java.io.File;

public class ReportRequest extends ChatRoomRequest {
    @SerializedName("id")
    public String id;
    @SerializedName("type")
    public String type;
    @SerializedName("desc")
    public String desc;
    @SerializedName("fileId")
    public String fileId;
    @SerializedName("reason")
    public int reason;
    @SerializedName("code")
    public String code;
    @SerializedName("imgUrl")
    public String imgUrl;
    @SerializedName("videoUrl")
    public String videoUrl;
    /**
     * pic is a File with FieldKey and FieldLabel in place of a SerializedName key.
     */
    @FieldKey("image/*")
    @FieldLabel("pic")
    public File pic;
}
