/*
 * ChatRoomRequest with four strings, code, cover, fileUrl and mid, each sent under the JSON key of
 * its own name.
 */
package com.lormedex.calridex.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import app.security.trust.request.ChatRoomRequest;

public class UploadVideoSuccessRequest extends ChatRoomRequest {
    @SerializedName("code")
    public String code;
    @SerializedName("cover")
    public String cover;
    @SerializedName("fileUrl")
    public String fileUrl;
    @SerializedName("mid")
    public String mid;
}
