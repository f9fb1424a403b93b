/*
 * Holder of hot-rank numbers: current and next rank, two offsets, time left and weight. All are
 * ints that default to 0.
 */
package com.lormedex.calridex.live.model;

public class OnHotRankBean {

    public int rank;
    public int nextRank;
    public int prevOffset;
    public int topOffset;
    public int timeLeft;
    public int weight;

}
