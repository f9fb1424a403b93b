package app.module.core.repository.request;

import app.security.trust.request.ChatRoomRequest;

/**
 * 账号密码登录
 */
public class LoginRequest extends ChatRoomRequest {
    public String username;
    public String password;
    public boolean remember;
}
