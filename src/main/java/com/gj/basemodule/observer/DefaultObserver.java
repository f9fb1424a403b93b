package com.gj.basemodule.observer;

/**
 * 不关心结果的网络请求观察者：成功时不做处理，错误按 {@link ResponseObserver} 的默认方式处理（提示、掉登录等）
 */
public class DefaultObserver<T> extends ResponseObserver<T> {

    @Override
    public void onNext(T t) {
    }
}
