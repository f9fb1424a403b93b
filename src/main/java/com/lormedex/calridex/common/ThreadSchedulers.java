package com.lormedex.calridex.common;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * RxJava 线程调度器：io 线程与 Android 主线程
 */
public class ThreadSchedulers {
    public static final Scheduler ioScheduler = Schedulers.io();
    public static final Scheduler uiScheduler = AndroidSchedulers.mainThread();

    private ThreadSchedulers() { }

    public static Scheduler ioScheduler() {
        return ioScheduler;
    }

    public static Scheduler uiScheduler() {
        return uiScheduler;
    }

    public static Scheduler getIoScheduler() {
        return ioScheduler;
    }

    public static Scheduler getUiScheduler() {
        return uiScheduler;
    }
}
