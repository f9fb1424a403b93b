/*
 * Wraps a BaseRoomConfig in an event object. Callers must create it through the static build
 * method because the constructor is private.
 */
package com.lormedex.calridex.live.model.event;

import com.lormedex.calridex.live.model.BaseRoomConfig;

/**
 * 房间配置信息
 */
public class LiveRoomConfigEvent {
    public BaseRoomConfig config;

    private LiveRoomConfigEvent(BaseRoomConfig config) {
        this.config = config;
    }

    public static LiveRoomConfigEvent build(BaseRoomConfig config) {
        return new LiveRoomConfigEvent(config);
    }
}
