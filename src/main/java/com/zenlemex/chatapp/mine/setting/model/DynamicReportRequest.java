/*
 * Request fields for a report naming a target id and a momentId, a reason code, a description,
 * media URLs and an attached picture file; both ids are boxed Long so they can stay null.
 */
package com.zenlemex.chatapp.mine.setting.model;

import com.google.gson.annotations.SerializedName;

import app.cache.annotation.FieldKey;
import app.cache.annotation.FieldLabel;
import app.security.trust.request.ChatRoomRequest;

import java.io.File;

public class DynamicReportRequest extends ChatRoomRequest {
    @SerializedName("id")
    public Long id;

    @SerializedName("reason")
    public int reason;

    @SerializedName("desc")
    public String desc;

    @SerializedName("fileId")
    public String fileId;

    @SerializedName("code")
    public String code;

    @SerializedName("videoUrl")
    public String videoUrl;

    @SerializedName("imgUrl")
    public String imgUrl;

    @SerializedName("momentId")
    public Long momentId;

    /**
     * Unlike the other fields, pic has no SerializedName and is a File marked with FieldKey and
     * FieldLabel instead.
     */
    @FieldKey("image/*")
    @FieldLabel("pic")
    public File pic;
}
