package com.gj.basemodule.network;

import androidx.annotation.NonNull;

import image.loader.log.DebugLog;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 请求事件观察者（doOnEach）：记录接口路径对应的失败
 */
public class UrlErrorObserver<T> implements Observer<T> {
    private static final String TAG = "UrlErrorObserver";
    private final String path;

    public UrlErrorObserver(String path) {
        this.path = path;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onNext(@NonNull T t) {
    }

    @Override
    public void onError(@NonNull Throwable e) {
        DebugLog.e(TAG, "request " + path + " failed: " + e);
    }

    @Override
    public void onComplete() {
    }
}
