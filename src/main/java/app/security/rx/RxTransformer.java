package app.security.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import tv.zenlemex.core.network.exception.NetworkException;

/**
 * 网络请求的收尾：请求在 io 线程执行，结果回到主线程，错误统一封装为 {@link NetworkException}
 */
public class RxTransformer<T> implements ObservableTransformer<T, T> {

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream
                .onErrorResumeNext((Throwable throwable) -> Observable.error(NetworkException.wrap(throwable)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
