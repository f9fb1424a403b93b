/*
 * Stand-in for the Tencent VOD upload demo's optimisation centre
 * (com.tencent.ugcupload.demo.videoupload.impl.TXUGCPublishOptCenter): upstream it re-resolves the upload domains
 * when the network changes; here it only counts and stamps the refreshes.
 */
package com.tencent.ugcupload.demo.videoupload.impl;

public class TXUGCPublishOptCenter {
    private static final TXUGCPublishOptCenter instance = new TXUGCPublishOptCenter();
    private int refreshCount;
    private long lastRefreshTime;

    public static TXUGCPublishOptCenter getInstance() {
        return instance;
    }

    public synchronized void reFresh() {
        refreshCount++;
        lastRefreshTime = System.currentTimeMillis();
    }

    public synchronized int getRefreshCount() {
        return refreshCount;
    }

    public synchronized long getLastRefreshTime() {
        return lastRefreshTime;
    }
}
