/*
 * Holds one app-wide PublishProcessor that carries GreetObserverModel values. post pushes a value
 * to current subscribers only, and observe hands out an Observable of the same stream.
 */
package com.zenlemex.chatapp.chat;

import io.reactivex.processors.PublishProcessor;
import io.reactivex.Observable;

public class GreetSubjectHolder {

    private static final GreetSubjectHolder instance = new GreetSubjectHolder();
    private PublishProcessor<GreetObserverModel> subject;

    public static GreetSubjectHolder getInstance() {
        return instance;
    }

    public GreetSubjectHolder() {
        subject = PublishProcessor.create();
    }

    // Replaces the failed subject with a fresh one so later events still reach observers
    private org.reactivestreams.Publisher resetSubject(Throwable throwable) throws Exception {
        return subject = PublishProcessor.create();
    }

    public Observable<GreetObserverModel> observe() {
        // Binds to the processor held at call time; if it errors, the subscriber continues on the
        // new processor that resetSubject stores, which later post calls then use.
        return subject.onErrorResumeNext((io.reactivex.functions.Function<Throwable, org.reactivestreams.Publisher<GreetObserverModel>>) this::resetSubject).toObservable();
    }

    public void post(GreetObserverModel greetObserverModel) {
        subject.onNext(greetObserverModel);
    }
}
