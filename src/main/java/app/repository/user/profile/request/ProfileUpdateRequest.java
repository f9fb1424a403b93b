package app.repository.user.profile.request;

import com.google.gson.annotations.SerializedName;

import app.cache.annotation.FieldKey;
import app.cache.annotation.FieldLabel;
import app.security.trust.request.ChatRoomRequest;

import java.io.File;

/**
 * 编辑资料：只提交有变化的项（null 不提交），头像以 multipart 上传
 */
public class ProfileUpdateRequest extends ChatRoomRequest {
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("signature")
    public String signature;
    @SerializedName("sex")
    public Integer sex;
    @SerializedName("birthday")
    public String birthday;
    @FieldKey("image/*")
    @FieldLabel("headPic")
    public File headPic;
    @SerializedName("type")
    public String type;
    @SerializedName("updateBirthday")
    public String updateBirthday;
}
