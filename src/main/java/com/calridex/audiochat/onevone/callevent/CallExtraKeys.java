/*
 * Key names and the int codes that go with the call-type key, all shared as interface constants.
 */
package com.calridex.audiochat.onevone.callevent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 这里定义了app内会用到的extra key
 */
public interface CallExtraKeys {

    /**
     * The key whose value is one of the four CALL_TYPE_VALUE codes below.
     */
    public static final String CALL_TYPE_EXTRA = "CALL_TYPE";
    public static final int CALL_TYPE_VALUE_1 = 1;
    public static final int CALL_TYPE_VALUE_2 = 2;
    public static final int CALL_TYPE_VALUE_4 = 4;
    /**
     * The codes are plain ints from 1 to 4. They are declared out of order, so read the values
     * rather than the order.
     */
    public static final int CALL_TYPE_VALUE_3 = 3;

    /**
     * SOURCE retention drops this marker at compile time, and it has no members, so it has no
     * effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface CallTypeMarker {
    }

    public static final String USER_ID_EXTRA = "USER_ID";

    public static final String VIDEO_LIST_EXTRA = "VIDEO_LIST";

    public static final String REQUEST_CALL_EXTRA = "REQUEST_CALL_KEY";

    public static final String IS_ANCHOR_EXTRA = "IS_ANCHOR_KEY";

    public static final String CANCEL_CALL_OR_ON_CANCEL_CALL_EXTRA = "CANCEL_CALL_OR_ON_CANCEL_CALL";

}
