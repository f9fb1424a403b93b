/*
 * Abstract countdown driven by a main-looper Handler, with the object itself as the posted
 * Runnable. start posts it after one second; each run reports the remaining count to onTick,
 * reposts, then decrements, and onFinish fires once the count reaches zero. Starting with time 0
 * or less calls onFinish immediately.
 */
package com.lormedex.calridex.android.util;

import android.os.Handler;
import android.os.Looper;

/**
 * <br> ClassName:   CountDownTimer
 * <br> Description: 从指定时间开始递减，并周期调用回调
 */
@Deprecated
public abstract class CountDownTimer implements Runnable {

    private Handler handler;

    private boolean cancelled;

    private int remaining;

    public CountDownTimer(int time) {
        remaining = time;
        handler = new Handler(Looper.getMainLooper());
    }

    public synchronized void cancelTimer() {
        cancelled = true;
        handler.removeCallbacks(this);
    }

    public boolean isFinished() {
        return remaining == 0;
    }

    public synchronized void cancel() {
        cancelTimer();
    }

    public synchronized void start() {
        if (remaining <= 0) {
            onFinish();
            return;
        }
        cancelTimer();
        cancelled = false;
        handler.postDelayed(this, 1000);
    }

    public abstract void onTick(int restSecond);

    public abstract void onFinish();

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        if (remaining > 0) {
            onTick(remaining);
            handler.postDelayed(this, 1000);
        } else {
            cancelTimer();
            onFinish();
        }

        if (cancelled) {
            return;
        }

        remaining--;
    }
}
