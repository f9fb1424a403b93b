/*
 * Holds string key constants for performance and usage measurements, plus one shared start
 * timestamp. The key constants are static and need no instance. startTime lives on the single
 * lazily created instance returned by getInstance, and callers set and read it directly.
 */
package com.lormedex.calridex.common.stats;

public class PerfStats {
    // app打开时间
    public static final String openAppTimeKey = "openAppTime";
    // http状态码
    public static final String httpStatusKey = "httpStatus";
    // 进入房间时间
    public static final String enterRoomTimeKey = "enterRoomTime";
    // 推流时间
    public static final String pushStreamTimeKey = "pushStreamTime";
    // 设备信息
    public static final String deviceInfoKey = "deviceInfo";
    // 网页加载
    public static final String webPageLoadKey = "webPageLoad";

    // 消息延迟时间
    public static final String messageLatencyKey = "messageLatency";
    // 房间停留时间
    public static final String roomStayTimeKey = "roomStayTime";
    // 新人推荐主播观看时长
    public static final String newcomersRecommendAnchorLengthStayKey = "NewcomersRecommendAnchorLengthStay";
    // 房间停留时间
    public static final String roomStayTimeAltKey = "roomStayTime";

    /**
     * Starts at 0 and goes back to 0 on reset; no method here writes any other value, so callers
     * set it themselves.
     */
    public long startTime = 0;

    private PerfStats() {
    }

    private static PerfStats instance;
    /**
     * The null check is repeated inside the lock, so two threads that pass the first check
     * together still create just one object, and later calls skip the lock entirely.
     */
    public static PerfStats getInstance(){
        if (instance == null){
            synchronized (PerfStats.class) {
                if (instance == null) {
                    instance = new PerfStats();
                }
            }
        }
        return instance;
    }

    public void reset() {
        startTime = 0;
    }
}
