package com.zenlemex.chatapp.live.model;

import android.text.TextUtils;

import java.util.LinkedList;

/**
 * 上滑时已看过的主播 id，最多保留 slideCacheNum 个（最早的先移除）
 */
public class SlideCacheBean {

    public static final SlideCacheBean INSTANCE = new SlideCacheBean();

    private final LinkedList<String> passMids = new LinkedList<>();
    private int slideCacheNum;

    private SlideCacheBean() {
    }

    public synchronized void setSlideCacheNum(int slideCacheNum) {
        this.slideCacheNum = slideCacheNum;
        trim();
    }

    public synchronized void add(String mid) {
        passMids.remove(mid);
        passMids.add(mid);
        trim();
    }

    public synchronized int size() {
        return passMids.size();
    }

    public synchronized String getPassMids() {
        return TextUtils.join(",", passMids);
    }

    private void trim() {
        while (slideCacheNum > 0 && passMids.size() > slideCacheNum) {
            passMids.removeFirst();
        }
    }
}
