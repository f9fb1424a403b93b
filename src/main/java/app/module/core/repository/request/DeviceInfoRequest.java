package app.module.core.repository.request;

import app.security.trust.request.ChatRoomRequest;

/**
 * 上报激活设备（RSA 加密）
 */
public class DeviceInfoRequest extends ChatRoomRequest {
    public String deviceId;
    public String oaid;
}
