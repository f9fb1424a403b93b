package app.module.core.repository.request;

import app.security.trust.request.ChatRoomRequest;

/**
 * 短信验证码登录
 */
public class SmsLoginRequest extends ChatRoomRequest {
    public String phone;
    public String code;
}
