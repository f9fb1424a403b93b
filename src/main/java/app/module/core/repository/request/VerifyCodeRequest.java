package app.module.core.repository.request;

import app.security.trust.request.ChatRoomRequest;

/**
 * 校验验证码
 */
public class VerifyCodeRequest extends ChatRoomRequest {
    public String verifyCode;
}
