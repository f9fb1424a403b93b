package app.module.core.repository.request;

import app.security.trust.request.ChatRoomRequest;

/**
 * 上报位置
 */
public class LocationRequest extends ChatRoomRequest {
    public double latitude;
    public double longitude;
}
