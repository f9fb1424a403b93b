package com.zenlemex.chatapp.match.fragment;

/**
 * 数据统计的 Extras
 */
public final class StatisticsExtras {

    /**
     * Key string for the statistics extra, in upper case unlike the other keys; writer and reader
     * must use this exact literal.
     */
    private static final String EXTRA_KEY_STATISTICS = "EXTRA_KEY_STATISTICS";

}
