package com.gj.basemodule.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 登录状态变化广播（action "login_status_change_action"，extra "login_status_type"：1 登录，其他为退出/封号），
 * 把状态类型回调给 {@link OnLoginStatusChangeListener}
 */
public class LoginStatusChangeReceiver extends BroadcastReceiver {

    public static final String ACTION = "login_status_change_action";
    public static final String EXTRA_TYPE = "login_status_type";

    public interface OnLoginStatusChangeListener {
        void onLoginStatusChange(int type);
    }

    private OnLoginStatusChangeListener listener;

    public void setOnLoginStatusChangeListener(OnLoginStatusChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || intent == null || !ACTION.equals(intent.getAction())) {
            return;
        }
        listener.onLoginStatusChange(intent.getIntExtra(EXTRA_TYPE, 0));
    }
}
