/*
 * Pairs two PKRankInfo entries, left and right, set by the constructor without checks, so either
 * may be null.
 */
package com.lormedex.calridex.live.model.http;

public class PKRankInfoBoth {
    public PKRankInfo left;
    public PKRankInfo right;

    public PKRankInfoBoth(PKRankInfo left, PKRankInfo right) {
        this.left = left;
        this.right = right;
    }
}
