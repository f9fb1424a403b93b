/*
 * Holds the outcome of opening a box: result holds one of the RESULT_ constants, prizeType can be
 * compared with PRIZE_TYPE_COIN, and msg carries the text.
 */
package com.zenlemex.chatapp.live.model;

import java.io.Serializable;

public class LiveOpenBoxBean implements Serializable {

    public static final int PRIZE_TYPE_COIN = 1;

    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_PENDING = 2;
    public static final int RESULT_FAILED = 3;

    public int result;
    public int prizeType;
    public String msg;
}
