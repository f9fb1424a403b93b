package com.gj.basemodule.ui.gifdrawable;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 作为 GIF Drawable 的 Callback：帧刷新（invalidateDrawable）转发给所有 {@link RefreshListener}，
 * 帧调度（scheduleDrawable）交给主线程 Handler。
 */
public class InvalidateDelegate implements Drawable.Callback, RefreshListenerHost {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Collection<RefreshListener> refreshListeners = new CopyOnWriteArrayList<>();

    @NonNull
    @Override
    public Collection<RefreshListener> getRefreshListeners() {
        return refreshListeners;
    }

    @Override
    public void setRefreshListeners(@NonNull Collection<RefreshListener> listeners) {
        this.refreshListeners = listeners;
    }

    @Override
    public void addRefreshListener(@NonNull RefreshListener callback) {
        if (!refreshListeners.contains(callback)) {
            refreshListeners.add(callback);
        }
    }

    @Override
    public void removeRefreshListener(@NonNull RefreshListener callback) {
        refreshListeners.remove(callback);
    }

    @Override
    public void refresh() {
        for (RefreshListener listener : refreshListeners) {
            listener.onRefresh();
        }
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        refresh();
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        handler.postAtTime(what, who, when);
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        handler.removeCallbacks(what, who);
    }
}
