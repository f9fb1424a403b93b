/*
 * Base RxJava observer for network calls: subclasses supply onNext, and onError turns failures
 * into side effects and toasts. Only NetworkException errors are handled, and the wrapped cause
 * picks the path. API errors are checked for special codes, SSL handshake failures get a fixed
 * message, and anything else gets a generic network message. The protected hooks can suppress the
 * toast for API and generic network errors, but not for SSL failures.
 */
package com.gj.basemodule.observer;

import android.content.Intent;
import android.os.Looper;

import com.lormedex.calridex.R;
import com.lormedex.calridex.event.EmptyMarkerNine;
import com.gj.basemodule.prefs.UserPrefs;
import com.gj.basemodule.websocket.service.SocketManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import javax.net.ssl.SSLHandshakeException;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.NetworkException;
import tv.zenlemex.core.util.AppUtils;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 默认实现,用于处理网络层返回request code==200正常处理逻辑,其他情况默认处理。最多只会回调onError
 */
public abstract class ResponseObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {}

    @Override
    public abstract void onNext(T t);

    /**
     * 子类可通过重写该处理业务错误，返回true时提示错误信息
     */
    protected boolean onApiFailed(ApiException apiException){return true;}

    /**
     * 子类可通过重写该处理网络错误，返回true时提示错误信息
     */
    protected boolean onNetworkError(NetworkException networkException){return true;}

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Any other Throwable is only printed, with no toast.
        if(e instanceof NetworkException){
            NetworkException networkException=(NetworkException)e;
            Throwable cause = networkException.getCause();
            // Toasts, event posting and navigation run on the main thread, so an error delivered
            // on another thread is re-posted there.
            if(Looper.myLooper() != Looper.getMainLooper()){
                AppUtils.runOnMainThread(()-> handleError(networkException, cause));
            }else {
                handleError(networkException, cause);
            }
        }
    }

    private void handleError(NetworkException networkException, Throwable cause){
        if (cause instanceof ApiException) {
            ApiException apiException = (ApiException) cause;
            switch (apiException.getCode()){
                case -300:
                    EventBus.getDefault().post(new EmptyMarkerNine());
                    break;
                // Code -100 logs the user out: it clears the logged flag, closes the socket, and
                // opens the login screen in a new task with earlier activities cleared.
                case -100:
                    //未登陆，封号
                    UserPrefs.getInstance().setLogged(false);
                    SocketManager.getInstance().disconnect();
                    ARouter.getInstance().build("/login/LoginActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
                    break;
            }
            // The code-specific handling above always runs first, and the toast is then still
            // shown unless onApiFailed returns false.
            if(onApiFailed(apiException)){
                AppUtils.showTextToast(apiException.getMessage());
            }
        } else if (cause instanceof SSLHandshakeException) {
            // Shown unconditionally, because onNetworkError is not consulted in this case.
            networkException.setMessage(AppUtils.getFormattedString(R.string.ssl_error));
            AppUtils.showTextToast(networkException.getMessage());
        } else {
            networkException.setMessage(AppUtils.getFormattedString(R.string.network_error));
            if(onNetworkError(networkException)){
                AppUtils.showTextToast(networkException.getMessage());
            }
        }
    }

    @Override
    public void onComplete() {}
}
