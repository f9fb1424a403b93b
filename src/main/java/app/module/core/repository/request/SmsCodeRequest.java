package app.module.core.repository.request;

import app.security.trust.request.ChatRoomRequest;

/**
 * 获取短信验证码
 */
public class SmsCodeRequest extends ChatRoomRequest {
    public String mobile;
    public String scene;
}
