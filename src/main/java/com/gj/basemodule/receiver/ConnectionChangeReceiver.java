package com.gj.basemodule.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接变化广播（{@link ConnectivityManager#CONNECTIVITY_ACTION}）：取当前活动网络，
 * 按 WIFI / 移动网络 / 无网络 回调 {@link ConnectionListener}（由 NetWorkChangeManger 注册）
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    public interface ConnectionListener {
        void gprsConnected();

        void noConnected();

        void wifiConnected();
    }

    private ConnectionListener mConnectionListener;

    public void setConnectionListener(ConnectionListener connectionListener) {
        mConnectionListener = connectionListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mConnectionListener == null || intent == null
                || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            mConnectionListener.noConnected();
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            mConnectionListener.wifiConnected();
        } else {
            mConnectionListener.gprsConnected();
        }
    }
}
