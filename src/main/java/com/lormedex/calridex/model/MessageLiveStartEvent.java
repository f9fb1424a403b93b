package com.lormedex.calridex.model;

/**
 * 房间中正在直播的主播信息查询成功；然后开启播放事件
 */

public class MessageLiveStartEvent {

    /**
     * Carries no data; the event type itself is the only signal.
     */
    public MessageLiveStartEvent() {
    }
}
