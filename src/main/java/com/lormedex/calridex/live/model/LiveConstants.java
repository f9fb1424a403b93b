/*
 * Shared constants for gift types, a gift effect value, the room logo ratio and system message
 * kinds. Gift types are strings, while the effect value is an int.
 */
package com.lormedex.calridex.live.model;

public class LiveConstants {

    /**
     * gift
     */
    public static final String COMMON_GIFT_TYPE_NORMAL = "0";
    public static final String COMMON_GIFT_TYPE_FREE = "1";
    public static final int COMMON_GIFT_EFFECT_CONSUME = 100;

    /**
     * room
     */
    public static final float COMMON_LIVE_ROOM_LOGO_RATE = 0.56f;// 直播间logo与view的宽高比

    /**
     * 系统消息
     */
    public static String SYSTEM_MSG_TYPE_USER = "user";
    public static String SYSTEM_MSG_TYPE_PAGE = "url";
    public static String SYSTEM_MSG_TYPE_ROOM = "room";
}
