package app.module.core.repository.request;

import java.io.File;

import app.security.trust.request.ChatRoomRequest;

/**
 * 修改资料（头像以 multipart 上传）
 */
public class ProfileUpdateRequest extends ChatRoomRequest {
    public String nickname;
    public int sex;
    public String birthday;
    public String desc;
    public File headIcon;
    public String source;
    public String type;
    public String inviteCode;
}
