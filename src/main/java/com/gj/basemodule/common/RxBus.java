package com.gj.basemodule.common;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Observable;

/**
 * 类描述：全局 Rx 事件总线，send 发出的事件按类型分发给 toObservable 的订阅者
 */
public class RxBus {

    private static volatile RxBus instance;

    private final Relay<Object> mBus = PublishRelay.create().toSerialized();

    private RxBus() {
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * 发送事件；event 为 null 时忽略
     */
    public void send(Object event) {
        if (event != null) {
            mBus.accept(event);
        }
    }

    /**
     * 订阅之后发送的、类型为 eventType（含子类）的事件
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return mBus.ofType(eventType);
    }
}
