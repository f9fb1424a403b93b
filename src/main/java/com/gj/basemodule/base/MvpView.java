package com.gj.basemodule.base;

import androidx.lifecycle.LifecycleOwner;

/**
 * The view of MVP architecture
 *
 * @param <T> type of the received data
 */
public interface MvpView<T> {

    LifecycleOwner getLifecycleOwner();

    /**
     * Called with the loaded data, typed by T.
     */
    void onDataReceived(T t);

}
