/*
 * Observer that discards each result and only decides whether error toasts appear. Both the API
 * failure hook and the network error hook return the flag set at construction, and the no-argument
 * constructor sets that flag to true.
 */
package com.gj.basemodule.observer;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.NetworkException;

/**
 * 默认处理，可选择是否提示所有错误信息
 */
public class PushRegisteredEvent <T>  extends ResponseObserver<T> {
    private boolean showAllErrorMsg;

    public PushRegisteredEvent(boolean showAllErrorMsg) {
        this.showAllErrorMsg = showAllErrorMsg;
    }

    public PushRegisteredEvent() {
        showAllErrorMsg=true;
    }

    @Override
    public void onNext(T t) {}

    @Override
    protected boolean onApiFailed(ApiException apiException) {
        return showAllErrorMsg;
    }

    @Override
    protected boolean onNetworkError(NetworkException networkException) {
        return showAllErrorMsg;
    }
}
