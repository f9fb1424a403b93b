/*
 * Holds statistic event key names as string constants, plus one shared startTime value reached
 * through a lazily created instance. reset sets that value back to zero.
 */
package com.zenlemex.chatapp.live.stats;

/**
 * 统计 代码收敛工具类
 */
public class LiveStatsTracker {
    public static final String OPEN_APP_TIME = "openAppTime";
    public static final String HTTP_STATUS = "httpStatus";
    public static final String ENTER_ROOM_TIME = "enterRoomTime";
    public static final String PUSH_STREAM_TIME = "pushStreamTime";
    public static final String DEVICE_INFO = "deviceInfo";
    public static final String WEB_PAGE_LOAD = "webPageLoad";
    public static final String MESSAGE_LATENCY = "messageLatency";
    public static final String ROOM_STAY_TIME = "roomStayTime";
    public static final String NEWCOMERS_RECOMMEND_ANCHOR_LENGTH_STAY = "NewcomersRecommendAnchorLengthStay";
    /**
     * Holds the same key string as ROOM_STAY_TIME, so either constant produces identical events.
     */
    public static final String ROOM_STAY_TIME_ALT = "roomStayTime";

    public long startTime = 0;

    private static LiveStatsTracker instance;

    private LiveStatsTracker() {
    }

    /**
     * Creates the instance on the first call when none exists, then returns that same object on
     * later calls.
     */
    public static LiveStatsTracker getInstance() {
        if (instance == null) {
            synchronized (LiveStatsTracker.class) {
                instance = new LiveStatsTracker();
            }
        }
        return instance;
    }

    public void reset(){
        startTime = 0;
    }
}
