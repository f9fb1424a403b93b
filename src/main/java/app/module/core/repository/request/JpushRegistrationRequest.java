package app.module.core.repository.request;

import app.security.trust.request.ChatRoomRequest;

/**
 * 上报极光推送注册ID
 */
public class JpushRegistrationRequest extends ChatRoomRequest {
    public String registrationId;
}
