/*
 * Holds the string keys under which call-related values are put into and read back from intent
 * extras, so the sending and receiving screens use identical names.
 */
package com.calridex.audiochat.onevone.activity;

public final class CallExtras {
    public static final String UID = "EXTRA_UID";
    public static final String TYPE = "EXTRA_TYPE";
    public static final String ROOM_ID = "EXTRA_ROOM_ID";
    // call start time
    public static final String START_TIME = "EXTRA_START_TIME";
    public static final String IS_FROM = "EXTRA_IS_FROM";
    // video call or audio call
    public static final String VIDEO_CALL = "EXTRA_VIDEO_CALL";
    public static final String LIVE_TYPE = "EXTRA_LIVE_TYPE";
    public static final String ACCEPT_CALL_RESULT = "EXTRA_ACCEPT_CALL_RESULT";
    public static final String VIP_LEVEL = "EXTRA_VIP_LEVEL";
    public static final String MBID = "EXTRA_MBID";

    public static final String PRICE = "EXTRA_PRICE";

    /**
     * Unlike the other keys, its value has no EXTRA_ prefix; CallUpActivity reads it as an int and
     * falls back to 0 when absent.
     */
    public static final String LOG_ID = "LOG_ID";
    public static final String SOURCE = "EXTRA_SOURCE";
}
