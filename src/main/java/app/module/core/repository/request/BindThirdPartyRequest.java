package app.module.core.repository.request;

import app.security.trust.request.ChatRoomRequest;

/**
 * 绑定第三方账号
 */
public class BindThirdPartyRequest extends ChatRoomRequest {
    public String accessToken;
    public String appId;
    public String expireIn;
}
