package app.module.core.repository.request;

import app.security.trust.request.ChatRoomRequest;

/**
 * 一键登录（运营商 token）
 */
public class TokenLoginRequest extends ChatRoomRequest {
    public String token;
}
