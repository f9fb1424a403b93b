/*
 * Process-wide bus for click messages: post pushes each message into one shared PublishProcessor,
 * and observe hands out an Observable of later messages, so a post made while nobody subscribes is
 * dropped.
 */
package com.gj.rong.utils;

import com.gj.rong.bean.ClickMessage;

import org.reactivestreams.Publisher;

import io.reactivex.Observable;

public class ClickEventBus {
    private static final ClickEventBus instance = new ClickEventBus();
    private io.reactivex.processors.PublishProcessor<ClickMessage> subject = io.reactivex.processors.PublishProcessor.create();

    public static ClickEventBus getInstance() {
        return instance;
    }

    public Observable<ClickMessage> observe() {
        // If the processor ends in error, the subscriber moves to a new processor that also
        // replaces the field, so later post calls reach it.
        return subject.onErrorResumeNext((io.reactivex.functions.Function<Throwable, Publisher<ClickMessage>>) throwable -> resetSubject(throwable)).toObservable();
    }

    private Publisher resetSubject(Throwable throwable) throws Exception {
        subject = io.reactivex.processors.PublishProcessor.create();
        return subject;
    }

    public void post(ClickMessage clickMessage) {
        subject.onNext(clickMessage);
    }
}
