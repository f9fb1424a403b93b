/*
 * Captures sessionBase plus sessionTotal into count when built; a state of -1 or check mode
 * instead zeroes both shared statics and count.
 */
package app.chat.model;

import com.gj.basemodule.common.AppConfig;

/**
 * 会话计数器
 */
public class SessionCounter {
    public static int sessionBase;
    public static int sessionTotal;
    public int count;

    public SessionCounter(int state) {
        int temp = sessionBase + sessionTotal;
        if (state == -1 || AppConfig.getInstance().isCheckMode()) {
            temp = 0;
            sessionBase = 0;
            sessionTotal = 0;
        }
        count = temp;
    }
}
