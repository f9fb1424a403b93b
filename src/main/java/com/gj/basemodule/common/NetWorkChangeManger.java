/*
 * Process-wide singleton that turns connectivity broadcasts into app-level network state.
 * registerNetWorkChange installs a ConnectionChangeReceiver, whose three callbacks update two
 * flags. Each callback then posts a NetWorkChangeEvent on the default EventBus and pushes the
 * matching int code to an Rx relay. Callers read the flags, subscribe to the Observable, or listen
 * on EventBus. unRegisterNetWorkChange removes the receiver so it can be registered again.
 */
package com.gj.basemodule.common;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.gj.basemodule.receiver.ConnectionChangeReceiver;

import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Observable;

import image.loader.log.DebugLog;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.util.AppUtils;

/**
 * 类描述：网络状态改变管理
 */
public class NetWorkChangeManger {

    private static final String TAG = "NetWorkChangeManger";

    /**
     * Created lazily by build and kept for the life of the process.
     */
    private static NetWorkChangeManger mNetWorkChangeManger;

    /**
     * Starts false, so until the first callback the manager reports a network even when there is
     * none; only the receiver callbacks change it.
     */
    protected boolean mNoNetworkFlag = false;

    private boolean isWifiNetwork = false;

    private Context mContext;

    private ConnectionChangeReceiver mConnectionChangeReceiver;

    /**
     * A relay never completes or errors and replays nothing, so a subscriber sees only changes
     * after it subscribes.
     */
    private PublishRelay<Integer> mNetworkChange = PublishRelay.create();

    /**
     * Only the first call's context is used; contexts passed on later calls are ignored.
     */
    public static NetWorkChangeManger build(Context context) {
        if (mNetWorkChangeManger == null) {
            synchronized (NetWorkChangeManger.class) {
                if (mNetWorkChangeManger == null) {
                    mNetWorkChangeManger = new NetWorkChangeManger(context);
                }
            }
        }
        return mNetWorkChangeManger;
    }

    private NetWorkChangeManger(Context context) {
        // Holds the application context, so the singleton does not keep the caller's Activity
        // alive; register and unregister both use this same context.
        this.mContext = context.getApplicationContext();
    }

    /**
     * Exposed as an Observable so callers can subscribe but cannot push codes into the relay.
     */
    public Observable<Integer> getNetworkChangeObserve() {
        return mNetworkChange;
    }

    public static class NetWorkChangeEvent {
        public static final int NET_GPRS = 1;//移动网络
        public static final int NET_WIFI = 2;//WIFI
        public static final int NET_NO_CONNECTED = 3;//无网络

        public int netType;

        /**
         * Private constructor; build returns a new event object on each call.
         */
        private NetWorkChangeEvent(int netType) {
            this.netType = netType;
        }

        public static NetWorkChangeEvent build(int netType) {
            return new NetWorkChangeEvent(netType);
        }
    }

    //判断是否无网络
    public boolean isNoNetworkFlag() {
        return mNoNetworkFlag;
    }

    public boolean isWifiNetwork() {
        return isWifiNetwork;
    }

    /*注册*/
    public void registerNetWorkChange() {
        // A receiver that is already registered makes a repeat call a no-op, so it is never
        // registered twice.
        if (mConnectionChangeReceiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        mConnectionChangeReceiver = new ConnectionChangeReceiver();
        mConnectionChangeReceiver.setConnectionListener(new ConnectionChangeReceiver.ConnectionListener() {
            @Override
            public void gprsConnected() {
                DebugLog.log(TAG, "ConnectionChangeReceiver gprsConnected", true);
                mNoNetworkFlag = false;
                isWifiNetwork = false;

                EventBus.getDefault().post(NetWorkChangeEvent.build(NetWorkChangeEvent.NET_GPRS));
                mNetworkChange.accept(NetWorkChangeEvent.NET_GPRS);

            }

            @Override
            public void noConnected() {
                DebugLog.log(TAG, "ConnectionChangeReceiver noConnected", true);
                // Shown on every disconnect callback, so repeated disconnect broadcasts show
                // repeated toasts.
                AppUtils.showTextToast("网络不给力");

                // Flags are set before the EventBus post and the relay push, so listeners that
                // query isNoNetworkFlag or isWifiNetwork see the new state.
                mNoNetworkFlag = true;
                isWifiNetwork = false;

                EventBus.getDefault().post(NetWorkChangeEvent.build(NetWorkChangeEvent.NET_NO_CONNECTED));
                mNetworkChange.accept(NetWorkChangeEvent.NET_NO_CONNECTED);
            }

            @Override
            public void wifiConnected() {
                DebugLog.log(TAG, "ConnectionChangeReceiver wifiConnected", true);
                mNoNetworkFlag = false;
                isWifiNetwork = true;

                EventBus.getDefault().post(NetWorkChangeEvent.build(NetWorkChangeEvent.NET_WIFI));
                mNetworkChange.accept(NetWorkChangeEvent.NET_WIFI);
            }
        });

        mContext.registerReceiver(mConnectionChangeReceiver, filter);
    }

    /*反注册*/
    public void unRegisterNetWorkChange() {
        if (mConnectionChangeReceiver != null) {
            // Nulling the field after unregistering makes repeat calls do nothing and lets
            // registerNetWorkChange register a fresh receiver.
            mContext.unregisterReceiver(mConnectionChangeReceiver);
            mConnectionChangeReceiver = null;
        }
    }


}
