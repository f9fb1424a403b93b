package com.sdk.xmwebviewsdk.interf;

/**
 * 网络请求的结果回调
 */
public interface HttpResponseCallBack<T> {
    void onSuccess(T result);

    void onFailUre(String errorStr);
}
