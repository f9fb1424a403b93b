package app.module.core.repository.request;

import app.security.trust.request.ChatRoomRequest;

/**
 * 修改密码
 */
public class PasswordUpdateRequest extends ChatRoomRequest {
    public String newPassword;
}
