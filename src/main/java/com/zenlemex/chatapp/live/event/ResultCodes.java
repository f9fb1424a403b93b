/*
 * Declares integer result codes, each named after its own value, so a name carries nothing beyond
 * the number.
 */
package com.zenlemex.chatapp.live.event;

public class ResultCodes {

    public static final int RESULT_CODE_70 = 70;
    public static final int RESULT_CODE_71 = 71;
    public static final int RESULT_CODE_90 = 90;
    public static final int RESULT_CODE_91 = 91;
    public static final int RESULT_CODE_130 = 130;
    public static final int RESULT_CODE_142 = 142;
    public static final int RESULT_CODE_143 = 143;
    public static final int RESULT_CODE_390 = 390;
    public static final int RESULT_CODE_391 = 391;
    public static final int RESULT_CODE_740 = 740;
    public static final int RESULT_CODE_741 = 741;
    public static final int RESULT_CODE_770 = 770;
    public static final int RESULT_CODE_771 = 771;
    /**
     * 680 and 681 sit between 771 and 710, so the list is not in numeric order; scan all of it
     * before adding a code to avoid reusing a value.
     */
    public static final int RESULT_CODE_680 = 680;
    public static final int RESULT_CODE_681 = 681;
    public static final int RESULT_CODE_710 = 710;
    public static final int RESULT_CODE_900 = 900;

}
