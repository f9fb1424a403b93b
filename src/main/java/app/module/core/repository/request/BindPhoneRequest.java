package app.module.core.repository.request;

import app.security.trust.request.ChatRoomRequest;

/**
 * 绑定/换绑手机号
 */
public class BindPhoneRequest extends ChatRoomRequest {
    public String vcode;
    public String vcodeType;
}
