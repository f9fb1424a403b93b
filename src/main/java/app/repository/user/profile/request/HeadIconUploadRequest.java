package app.repository.user.profile.request;

import com.google.gson.annotations.SerializedName;

import app.cache.annotation.FieldKey;
import app.cache.annotation.FieldLabel;
import app.security.trust.request.ChatRoomRequest;

import java.io.File;

/**
 * 只上传头像（multipart）
 */
public class HeadIconUploadRequest extends ChatRoomRequest {
    @FieldKey("image/*")
    @FieldLabel("headPic")
    public File headPic;
    @SerializedName("type")
    public String type;
}
