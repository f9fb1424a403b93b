package app.module.core.repository.request;

import app.security.trust.request.ChatRoomRequest;

/**
 * 校验登录短信验证码
 */
public class LoginSmsCheckRequest extends ChatRoomRequest {
    public String code;
}
