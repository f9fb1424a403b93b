package com.zenlemex.chatapp.chat;

import io.reactivex.u0.e_2;
import io.reactivex.z;

public class GreetSubjectHolder {

    private static final GreetSubjectHolder instance = new GreetSubjectHolder();
    private e_2<GreetObserverModel> subject;

    public static GreetSubjectHolder getInstance() {
        return instance;
    }

    public GreetSubjectHolder() {
        subject = e_2.U8();
    }

    // Replaces the failed subject with a fresh one so later events still reach observers
    private i.e.b_2 resetSubject(Throwable throwable) throws Exception {
        return subject = e_2.U8();
    }

    public z<GreetObserverModel> observe() {
        return subject.L4(throwable -> resetSubject(throwable)).O7();
    }

    public void post(GreetObserverModel greetObserverModel) {
        subject.onNext(greetObserverModel);
    }
}
