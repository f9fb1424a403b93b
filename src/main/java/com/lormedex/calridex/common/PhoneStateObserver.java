package com.lormedex.calridex.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import tv.zenlemex.core.util.AppUtils;

/**
 * 监听系统电话状态（电话状态变化的广播），来电响铃时回调 {@link PhoneStateListener#onPhoneRinging()}；start/stop 开始、停止监听
 */
public class PhoneStateObserver {

    private final PhoneStateListener listener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
                listener.onPhoneRinging();
            }
        }
    };
    private boolean started;

    public PhoneStateObserver(PhoneStateListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (!started) {
            started = true;
            AppUtils.getApplicationContext().registerReceiver(receiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        }
    }

    public void stop() {
        if (started) {
            started = false;
            AppUtils.getApplicationContext().unregisterReceiver(receiver);
        }
    }
}
