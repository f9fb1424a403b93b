package com.tencent.imsdk.v2;

/** Stand-in for the Tencent IM SDK (imsdk-plus): connection state listener given to initSDK. */
public abstract class V2TIMSDKListener {
    public void onConnecting() {
    }

    public void onConnectSuccess() {
    }

    public void onConnectFailed(int code, String error) {
    }

    public void onKickedOffline() {
    }

    public void onUserSigExpired() {
    }
}
