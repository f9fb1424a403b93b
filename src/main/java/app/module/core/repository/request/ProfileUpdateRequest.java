package app.module.core.repository.request;

import java.io.File;

import app.cache.annotation.FieldKey;
import app.security.trust.request.ChatRoomRequest;

/**
 * 修改资料：只提交设置了的项（null 不提交），头像以 multipart 上传
 */
public class ProfileUpdateRequest extends ChatRoomRequest {
    public String nickname;
    public String signature;
    public Integer sex;
    public String birthday;
    public String updateBirthday;
    public String desc;
    public File headIcon;
    @FieldKey("image/*")
    public File headPic;
    public String source;
    public String type;
    public String inviteCode;
}
