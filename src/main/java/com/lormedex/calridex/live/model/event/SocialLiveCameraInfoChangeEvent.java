/*
 * Event holding an isHost flag. The no-argument constructor delegates to the other constructor
 * with false.
 */
package com.lormedex.calridex.live.model.event;

/**
 * 直播间信息更新
 */

public class SocialLiveCameraInfoChangeEvent {
    public boolean isHost;

    public SocialLiveCameraInfoChangeEvent() {
        this(false);
    }

    public SocialLiveCameraInfoChangeEvent(boolean isHost) {
        this.isHost = isHost;
    }
}
