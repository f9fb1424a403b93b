package app.module.core.repository.request;

import app.security.trust.request.ChatRoomRequest;

/**
 * 手机号注册
 */
public class RegisterRequest extends ChatRoomRequest {
    public String password;
    public String nickname;
    public String inviteId;
    public int gender;
}
