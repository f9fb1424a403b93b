/*
 * Caches the list of chat activity items from IMRepository and serves it from memory until the
 * shortest expiry among those items has passed. fetchList answers at once from a fresh, non-empty
 * cache. Otherwise it requests the list, stores it with a new deadline, then calls back; the
 * request is disposed at the owner's ON_DESTROY.
 */
package com.gj.rong.chat;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.gj.basemodule.observer.ResponseObserver;
import com.gj.rong.model.ImageItem;
import com.uber.autodispose.AutoDispose;

import im.repository.IMRepository;

import java.util.List;

public class ChatListCache {

    private static ChatListCache instance;
    private List<ImageItem> list;
    /**
     * Deadline in milliseconds on the elapsedRealtime clock.
     */
    private long expireTime;

    public static ChatListCache getInstance() {
        if (instance == null) {
            synchronized (ChatListCache.class) {
                if (instance == null) {
                    instance = new ChatListCache();
                }
            }
        }
        return instance;
    }


    /**
     * 获取聊天列表
     */
    public void fetchList(LifecycleOwner lifecycleOwner, @NonNull final ChatListCallback callback) {
        // An empty list is always fetched again, even before the deadline.
        if (list != null && list.size() > 0 && SystemClock.elapsedRealtime() < expireTime) {
            callback.onResult(list);
            return;
        }

        IMRepository.getInstance()
                .getActivities()
                .as(AutoDispose.autoDisposable(
                        com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<List<ImageItem>>() {
                    @Override
                    public void onNext(List<ImageItem> chatActivityBeans) {
                        list = chatActivityBeans;
                        // Starts at Integer.MAX_VALUE seconds so any item lowers it. Items of 300
                        // and 60 seconds give a deadline 60000 ms from now.
                        Long minExpireTime = Integer.MAX_VALUE + 0L;
                        for (ImageItem item : list) {
                            if (item.expireSeconds < minExpireTime) {
                                minExpireTime = item.expireSeconds;
                            }
                        }
                        expireTime = SystemClock.elapsedRealtime() + minExpireTime * 1000L;
                        callback.onResult(list);
                    }
                });
    }

    public interface ChatListCallback {
        void onResult(List<ImageItem> list);
    }
}
