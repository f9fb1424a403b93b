package app.module.core.repository.request;

import app.security.trust.request.ChatRoomRequest;

/**
 * 上报设备标识（RSA 加密）
 */
public class DeviceIdReportRequest extends ChatRoomRequest {
    public String deviceId;
    public String macAddress;
    public String imei;
    public String oaid;
    public String androidId;
}
