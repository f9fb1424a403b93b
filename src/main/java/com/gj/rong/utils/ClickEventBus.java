package com.gj.rong.utils;

import com.gj.rong.bean.ClickMessage;

import i.e.b_2;

import io.reactivex.z;

public class ClickEventBus {
    private static final ClickEventBus instance = new ClickEventBus();
    private io.reactivex.u0.e_2<ClickMessage> subject = io.reactivex.u0.e_2.U8();

    public static ClickEventBus getInstance() {
        return instance;
    }

    public z<ClickMessage> observe() {
        return subject.L4(throwable -> resetSubject(throwable)).O7();
    }

    private b_2 resetSubject(Throwable throwable) throws Exception {
        subject = io.reactivex.u0.e_2.U8();
        return subject;
    }

    public void post(ClickMessage clickMessage) {
        subject.onNext(clickMessage);
    }
}
