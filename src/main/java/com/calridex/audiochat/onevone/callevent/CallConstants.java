/*
 * Defines shared constants for one-to-one call events: two timeouts in milliseconds, the string
 * names of the call events, and a format string for a secure WebSocket URL.
 */
package com.calridex.audiochat.onevone.callevent;

import com.gj.basemodule.common.Constants;
import com.gj.basemodule.utils.AppVersionUtils;

public class CallConstants {

    /**
     * Works out to 60,000 ms, one minute.
     */
    public static final int CALL_TIMEOUT_MS = 60 * 1000;
    /**
     * Works out to 20,000 ms, a third of the call timeout.
     */
    public static final int HEARTBEAT_TIMEOUT_MS = 20 * 1000;

    /**
     * Most event names come in pairs, a bare verb and the same name prefixed with "on"; a few
     * exist only in one form.
     */
    public static final String REQUEST_CALL_EVENT = "requestCall";
    public static final String ON_REQUEST_CALL_EVENT = "onRequestCall";

    public static final String CANCEL_CALL_EVENT = "cancelCall";
    public static final String ON_CANCEL_CALL_EVENT = "onCancelCall";

    public static final String REFUSE_CALL_EVENT = "refuseCall";
    public static final String ON_REFUSE_CALL_EVENT = "onRefuseCall";

    public static final String ACCEPT_CALL_EVENT = "acceptCall";
    public static final String ON_ACCEPT_CALL_EVENT = "onAcceptCall";

    public static final String ON_VIDEO_MATCH_EVENT = "onVideoMatch";
    public static final String ADD_VIDEO_MATCH_MSG_EVENT = "addVideoMatchMsg";

    public static final String STOP_CALL_EVENT = "stopCall";
    public static final String ON_STOP_CALL_EVENT = "onStopCall";

    public static final String CALL_HEARTBEAT_EVENT = "callHeartbeat";
    public static final String ON_CALL_HEARTBEAT_EVENT = "onCallHeartbeat";

    public static final String ON_CALL_RESUME_EVENT = "onCallResume";

    public static final String ON_MISS_COIN_EVENT = "onMissCoin";

    public static final String CAMERA_OPEN_EVENT = "cameraOpen";
    public static final String CAMERA_CLOSE_EVENT = "cameraClose";

    public static final String APPLY_STATUS_CHANGE_EVENT = "applyStatusChange";
    public static final String ON_USER_BLOCK_EVENT = "onUserBlock";

    public static final String ON_AUTO_CALL_EVENT = "onAutoCall";
    public static final String REFUSE_AUTO_CALL_EVENT = "refuseAutoCall";

    /**
     * String.format fills the four %s placeholders in order: host, port, sid, then uid. The
     * package id and version are joined in once, when the class is initialised, so they stay fixed
     * for the whole process.
     */
    public static final String WS_URL_FORMAT = "wss://%s:%s/?sid=%s&uid=%s&platform=android&packageId="+ Constants.PACKAGE_ID+"&version="+ AppVersionUtils.getVersionName();

}
