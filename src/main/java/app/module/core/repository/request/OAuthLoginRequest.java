package app.module.core.repository.request;

import app.security.trust.request.ChatRoomRequest;

/**
 * 第三方登录
 */
public class OAuthLoginRequest extends ChatRoomRequest {
    public String accessToken;
    public String openId;
    public String refreshToken;
    public String unionId;
    public String expireIn;
    public String source;
}
