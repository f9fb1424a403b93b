package com.gj.rong.chat;

import io.reactivex.u0.e_2;
import io.reactivex.z;

/**
 * 消息发送结果
 */
public class SendResultRelay {
    private static final SendResultRelay instance = new SendResultRelay();
    private e_2<SendResult> subject;

    public static SendResultRelay getInstance() {
        return instance;
    }

    public SendResultRelay() {
        this.subject = e_2.U8();
    }

    public z<SendResult> asObservable() {
        return subject.L4(throwable -> resetSubject(throwable)).O7();
    }

    public void publish(SendResult model) {
        subject.onNext(model);
    }

    private i.e.b_2 resetSubject(Throwable throwable) throws Exception {
        subject = e_2.U8();
        return subject;
    }

}
