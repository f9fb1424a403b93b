/*
 * Passes send results from ChatHttpHelper to subscribers through one PublishProcessor held by an
 * eagerly created singleton. A result published while nobody is subscribed is dropped.
 */
package com.gj.rong.chat;

import io.reactivex.processors.PublishProcessor;
import io.reactivex.Observable;

/**
 * 消息发送结果
 */
public class SendResultRelay {
    private static final SendResultRelay instance = new SendResultRelay();
    private PublishProcessor<SendResult> subject;

    public static SendResultRelay getInstance() {
        return instance;
    }

    public SendResultRelay() {
        this.subject = PublishProcessor.create();
    }

    public Observable<SendResult> asObservable() {
        // If the stream errors, resetSubject swaps in a new processor and the stream goes on from
        // it, so later publish calls reach subscribers again.
        return subject.onErrorResumeNext((Throwable throwable) -> resetSubject(throwable)).toObservable();
    }

    public void publish(SendResult model) {
        subject.onNext(model);
    }

    private org.reactivestreams.Publisher resetSubject(Throwable throwable) throws Exception {
        subject = PublishProcessor.create();
        return subject;
    }

}
