package com.lormedex.calridex.common;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lormedex.calridex.android.util.AppRouter;

/**
 * 客服/帮助中心的未读消息数；值变化时通过 {@link #getUnreadLiveData()} 通知观察者
 */
public class UnreadManager {
    public static final UnreadManager instance = new UnreadManager();

    private final MutableLiveData<Integer> unreadLiveData = new MutableLiveData<>();
    private int unreadCount;

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int count) {
        unreadCount = count;
        unreadLiveData.postValue(count);
    }

    public LiveData<Integer> getUnreadLiveData() {
        return unreadLiveData;
    }

    /**
     * 打开帮助中心（客服），进入后未读清零
     */
    public void openHelpCenter(Context context) {
        setUnreadCount(0);
        AppRouter.toCustomerService(context);
    }
}
